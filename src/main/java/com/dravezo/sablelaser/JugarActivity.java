package com.dravezo.sablelaser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Clase Activity que contiene la implementación del juego.
 */
public class JugarActivity extends Activity {
	/* Configuración */
	private final int maxTiltTicks = 30;
	private final int maxSpinTicks = 30;	
	private final int soundCount = 16;
	/**
	 * Both arrays are indexed by sound slot, 0 to 15. Only slots 3 to 5 get a nonzero delay.
	 */
	int[] soundIds = new int[soundCount], soundDelays = new int[soundCount];
	int soundLoadCount, streamId;
	SoundPool soundPool;
	Vibrator vibrator;
	
	Button restartButton;
	GameState playerState;
	float[] referenceVector = new float[3];
	AngleDriftThread target;
	BluetoothGameThread opponentThread;
	volatile boolean inGame = false;
	protected static ShopItem selectedShip;
	MotionSensorHelper sensors;
	
	TextView timerText, resultText;
	ImageView bladeImage;
	ImageView mirrorImage;
	private ImageView shipImage;
	private ImageView crossImage;
	private ImageButton leftButton, rightButton;
	View healthBar, opponentBar, energyBar;
	private boolean hasSensor;
	private final int[] hintTextsSolo = {R.string.hint_gameplay,
			R.string.hint_getSensor,
			R.string.hint_throwBlock,
			R.string.hint_windTrick,R.string.hint_noCheating,
			R.string.hint_reward,R.string.hint_hardToMiss,
			R.string.hint_cannotHide,
			R.string.hint_stayBack, R.string.hint_dontTouch};
	private final int[] hintTextsDuel = {R.string.hint_gameplayDuel,R.string.hint_doorbell,
			R.string.hint_ninja,
			R.string.hint_windTrick,R.string.hint_staredown,
			R.string.hint_getReflex,R.string.hint_hardToMiss,
			R.string.hint_cannotHide,
			R.string.hint_stayBack, R.string.hint_dontTouch};
	private int hintIndex = 0;
	private final int hintIntervalMs = 4000;
	int lastBlinkTime;
	float speedScale = 1.0f;
	
	
	/**
	 * Controla el degradado en pantalla con las pistas que se muestran durante el juego.
	 */
	void updateHints(){
		// Milliseconds are truncated to int, and only differences are used. Wrap-around still
		// gives the right difference while real gaps stay under 2^31 ms.
		int nowMs = (int) (System.nanoTime() / 1000000);
		timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0f);
		
		// After 4000 ms the hint fades by 0.05 alpha per call. Once alpha is below 0.1, the next
		// hint is shown at full alpha and the timer restarts. From 1.0 this takes about 19 calls.
		if (nowMs-lastBlinkTime > hintIntervalMs) {
			if (timerText.getAlpha() < 0.1f) {
				hintIndex ++;
				lastBlinkTime = nowMs;
				timerText.setAlpha(1.0f);
			}
			else timerText.setAlpha(timerText.getAlpha()-0.05f);				
		}
		
		// Duel hints are used only when a Bluetooth opponent exists. The index wraps to 0
		// separately for each list.
		if (opponentThread == null) {
			if (hintIndex > hintTextsSolo.length-1)
				hintIndex = 0;
			timerText.setText(hintTextsSolo[hintIndex]);
		}
		
		else {
			if (hintIndex > hintTextsDuel.length-1)
				hintIndex = 0;
			timerText.setText(hintTextsDuel[hintIndex]);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on, since play relies on motion rather than touch.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dogfight);
				
		loadSounds();
		RelativeLayout field = (RelativeLayout) findViewById(R.id.dogfight);
		
		timerText = (TextView) findViewById(R.id.TimerText);
		resultText = (TextView) findViewById(R.id.ResultText);
		healthBar = findViewById(R.id.ExcessView1);
		opponentBar = findViewById(R.id.ExcessView2);
		energyBar = findViewById(R.id.ExcessView3);
		
		crossImage = (ImageView) findViewById(R.id.CrossImage);
		leftButton = (ImageButton) findViewById(R.id.LButton);
		rightButton = (ImageButton) findViewById(R.id.RButton);
		restartButton = (Button) findViewById(R.id.RestartButton);
		
		playerState = new GameState();
		
		/* Alturas iniciales de los paneles */
		healthBar.getLayoutParams().height = 200;
		opponentBar.getLayoutParams().height = 200;
		energyBar.getLayoutParams().height = 200;
		
		if (selectedShip == null) 
			selectedShip = (ShopItem) ShopActivity.createDefaultItems().get(SableLaserActivity.selectedSaber);
		playerState.ship = selectedShip;
		
		View ship;
		// Locked ships use posY as the mirror half, while the static double saber uses posX. In
		// both branches mirrorImage is set, which the sizing block below depends on.
		if (playerState.ship.locked) {
			ship = getLayoutInflater().inflate(R.layout.dogfight_doublebladedship,field);
						
			/* Inicializar la mitad redibujable del sable doble */
			mirrorImage = ((ImageView) ship.findViewById(R.id.Mirror));
			mirrorImage.setImageResource(playerState.ship.posY);
			mirrorImage.setVisibility(View.INVISIBLE);
		}
		else if (playerState.ship.height == R.drawable.sable_doble) {
			ship = getLayoutInflater().inflate(R.layout.dogfight_staticdoublebladed,field);
			
			/* Inicializar la mitad redibujable del sable doble */
			mirrorImage = ((ImageView) ship.findViewById(R.id.Mirror));
			mirrorImage.setImageResource(playerState.ship.posX);			
			mirrorImage.setVisibility(View.INVISIBLE);		
		}
		else {
			ship = getLayoutInflater().inflate(R.layout.dogfight_staticbladedship,field);
		}
				
		shipImage = ((ImageView) ship.findViewById(R.id.ShipImage));		
		shipImage.setImageResource(playerState.ship.height);
		
		// mirrorImage is always non-null here, because every sable_doble ship passes through one
		// of the branches above. Height = 2 × hilt height − 1.2 × mirror width. For example, 300
		// and 50 give 600 − 60 = 540.
		if (playerState.ship.height == R.drawable.sable_doble) {
			ViewGroup.LayoutParams layout = mirrorImage.getLayoutParams();
			layout.height = shipImage.getDrawable().getIntrinsicHeight()*2-
					mirrorImage.getDrawable().getIntrinsicWidth()*12/10;
			mirrorImage.setLayoutParams(layout);
			mirrorImage.setRotation(90);
		}
		
		bladeImage = ((ImageView) ship.findViewById(R.id.CrossImage));
		bladeImage.setImageResource(playerState.ship.posX);
		bladeImage.setVisibility(View.INVISIBLE);
		
		// Brings the ship image above the overlay so it stays visible and receives the fire
		// clicks.
		shipImage.bringToFront();	
		
	    sensors = new MotionSensorHelper(JugarActivity.this);
	    // The result gates startGame: with no sensor, the game is never started.
	    hasSensor = sensors.startSensors();
	    
		/* Eventos onClick */
		shipImage.setOnClickListener(new FireButtonClickListener(this));
		leftButton.setOnClickListener(new LeftShotClickListener(this));
		rightButton.setOnClickListener(new RightShotClickListener(this));
		restartButton.setOnClickListener(new OverlayDismissClickListener(this));
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onPause() {
		// Pausing ends the game outright and finishes the activity. soundPool is null from here
		// on, so nothing may play a sound after pause.
		inGame = false;
		if (opponentThread != null) {
			opponentThread.closeSocket();
		}
		if (target != null)
			target.running = false;
		sensors.stopSensors();
		
		soundPool.release();
		soundPool = null;
		finish();
		super.onPause();
	}

	
	/**
	 * Aviso mediante Toast al usuario.
	 * @param message Mensaje a mostrar.
	 */
	void showToast (int message) {
		Toast.makeText(this, message,  Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Marca al jugador como inactivo, detiene el sonido en curso y lanza DelayedBladeHideTask.
	 */
	final void onMiss() {
		// The running stream is stopped before slot 1 plays, so the two sounds do not overlap.
		playerState.ready = false;
		soundPool.stop(streamId);
		soundPool.play(soundIds[1], 1, 1, 1, 0, 1);
		(new Thread(new DelayedBladeHideTask(this))).start();
	}	
	

	/**
	 * Carga los sonidos del juego
	 */
	@SuppressLint("NewApi")
	private void loadSounds() {
		soundLoadCount = 0;
		
		// SoundPool.Builder needs API 21. Older devices use the legacy constructor, and both paths
		// allow 6 streams.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AudioAttributes attrs = new AudioAttributes.Builder()
			    .setUsage(AudioAttributes.USAGE_GAME)
			    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
			    .build();
			soundPool = new SoundPool.Builder()
			    .setAudioAttributes(attrs)
			    .setMaxStreams(6)
			    .build();
		} else {
			soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		}
		
		soundPool.setOnLoadCompleteListener(new SoundLoadCounterListener(this));
		
		soundIds[0] = soundPool.load(this, R.raw.swing, 1);
		soundIds[1] = soundPool.load(this, R.raw.swing_0, 1);
		soundIds[2] = soundPool.load(this, R.raw.swing_1, 1);
		
		soundIds[3] = soundPool.load(this, R.raw.swing_2, 1);
		soundIds[4] = soundPool.load(this, R.raw.swing_3, 1);
		soundIds[5] = soundPool.load(this, R.raw.swing_4, 1);
		soundDelays[3] = 781;
		soundDelays[4] = 839;
		soundDelays[5] = 1130;
		
		soundIds[6] = soundPool.load(this, R.raw.clack_0, 1);
		// Slot numbers, not file names, are what callers rely on; slot 15 holds clack_1.
		soundIds[15] = soundPool.load(this, R.raw.clack_1, 1);
		soundIds[7] = soundPool.load(this, R.raw.clack_3, 1);
		soundIds[8] = soundPool.load(this, R.raw.throw_2, 1);
		soundIds[9] = soundPool.load(this, R.raw.clack_5, 1);
		soundIds[10] = soundPool.load(this, R.raw.laserdeath, 1);
		soundIds[11] = soundPool.load(this, R.raw.throw_3, 1);
		soundIds[12] = soundPool.load(this, R.raw.swing_5, 1);
		soundIds[13] = soundPool.load(this, R.raw.clack_2, 1);
		soundIds[14] = soundPool.load(this, R.raw.throw_4, 1);
	}
	
	/**
	 * Decide si los sables se cruzaron.
	 * @return true si hay choque entre los sables; false en otro caso.
	 */
	private boolean checkCrossing (){
		// opponentThread must be non-null here, and both sides must be ready before any geometry
		// is tried.
		if (playerState.ready && opponentThread.remoteState.ready) {

			/* ¿Coplanares con la referencia? */
			if (planeDistance(playerState.position,opponentThread.remoteState.position) < 0.2f) {
				/* Ángulos de los vectores local y remoto respecto a la referencia */
				float alphaNorm = dotToAngle(referenceVector,playerState.position);
				float betaNorm = dotToAngle(referenceVector,opponentThread.remoteState.position);

				/* Producto vectorial */
				float norteste = referenceVector[0]*playerState.position[1] -
						referenceVector[1]*playerState.position[0];
				float norteste_remoto = referenceVector[0]*opponentThread.remoteState.position[1] -
						referenceVector[1]*opponentThread.remoteState.position[0];

				/* Si tienen el mismo signo, ambos vectores están del mismo lado de la referencia */
				if (Math.signum(norteste) == Math.signum(norteste_remoto)) {
					float approachAngle = betaNorm - alphaNorm;
					// A negative angle means the blades meet behind the hilts, which counts only
					// when both ships are locked.
					if (approachAngle < 0) {
						if (!playerState.ship.locked || !opponentThread.remoteState.ship.locked)
							return false;

						/* Teorema del seno */
						float localProportion = (float)(Math.sin(betaNorm)/Math.sin(-approachAngle));
						// sin(π−α) equals sin α, so this matches the other branches.
						float betaProportion = (float)(Math.sin((float) Math.PI-alphaNorm)/Math.sin(-approachAngle));

						if (localProportion < playerState.ship.ratio &&
								betaProportion < opponentThread.remoteState.ship.ratio)
							return true;
					}
					else {
						/* Teorema del seno */
						float localProportion = (float)(Math.sin(betaNorm)/Math.sin(approachAngle));
						float betaProportion = (float)(Math.sin(alphaNorm)/Math.sin(approachAngle));

						if (localProportion < playerState.ship.ratio &&
								betaProportion < opponentThread.remoteState.ship.ratio)
							return true;					
					}
				}
				else {
					// On opposite sides, the third angle of the triangle is π − α − β.
					float approachAngle = (float) Math.PI - alphaNorm - betaNorm;
					// A positive angle needs the remote ship locked, and a negative one needs the
					// local ship locked.
					if (approachAngle > 0) {
						if (!opponentThread.remoteState.ship.locked)
							return false;

						/* Teorema del seno */
						float localProportion = (float)(Math.sin(betaNorm)/Math.sin(approachAngle));
						float betaProportion = (float)(Math.sin(alphaNorm)/Math.sin(approachAngle));

						if (localProportion < playerState.ship.ratio &&
								betaProportion < opponentThread.remoteState.ship.ratio)
							return true;					
					}
					else {
						if (!playerState.ship.locked)
							return false;
						/* Teorema del seno */
						float localProportion = (float)(Math.sin(betaNorm)/Math.sin(-approachAngle));
						float betaProportion = (float)(Math.sin(alphaNorm)/Math.sin(-approachAngle));

						if (localProportion < playerState.ship.ratio &&
								betaProportion < opponentThread.remoteState.ship.ratio)
							return true;										
					}						
				}
			}		
		}
		return false;
	}
	
	/**
	 * Indica si el sable remoto y el local están orientados el uno hacia el otro según
	 * el sentido indicado.
	 * @param checkFront true si se debe verificar estar apuntando hacia la parte frontal;
	 * false en caso contrario.
	 * @return true si se cumple la orientación; false en caso contrario.
	 */
	private boolean isTurnedTowards (boolean checkFront) {
		boolean single = false;
		
		if (playerState.ready && opponentThread.remoteState.ready) {
			// The remote z sign must match checkFront. The local z must also be beyond ±0.8, or
			// beyond the opposite bound for a locked ship.
			if ((opponentThread.remoteState.position[2] > 0 && checkFront ||
				opponentThread.remoteState.position[2] < 0 && !checkFront) &&
					(playerState.position[2] > 0.8f || playerState.ship.locked &&
					 playerState.position[2] < -0.8f))
					single = true;
			else if (	(opponentThread.remoteState.position[2] < 0 && checkFront ||
					 opponentThread.remoteState.position[2] > 0 && !checkFront) && 
					 (playerState.position[2] < -0.8f || playerState.ship.locked &&
					  playerState.position[2] > 0.8f))
						single = true;
		}
		return single;
	}
	
	/**
	 * Indica el tipo de evento ocurrido entre el sable local y el remoto.
	 * @return 0 si no hubo evento; 3 o 2 si el rival informó un tiro derecho o izquierdo;
	 * 1 o 5 según la orientación del sable rival respecto a la referencia; 4 si los
	 * sables se cruzaron.
	 */
	final int classifyHit () {
		int result = 0;
		
		// Priority is right shot, then left shot, then orientation, then crossing. Any count above
		// 0 wins.
		if (opponentThread.remoteRightShot > 0 ) 
			result = 3;
		else if (opponentThread.remoteLeftShot > 0 ) {
			result = 2;
		}
		else if (Math.abs(opponentThread.remoteState.position[2]) < 0.7f &&
				 opponentThread.remoteState.ready) {
			// Negated xy projection of the remote position. If the remote vector is purely along
			// z, this is zero-length, the angle is NaN, and every test below is false.
			float[] direction = {-opponentThread.remoteState.position[0],
					-opponentThread.remoteState.position[1],0f};
			float alphaNorm = angleBetween(referenceVector,direction);
			
			if (alphaNorm < 0.24f ||
					(alphaNorm > 2.9f && opponentThread.remoteState.ship.locked)) {
				// result is preset to 1 only near the reference, so isTurnedTowards checks the
				// front there and the back near π. Either way the answer ends as 1 or 5.
				if (alphaNorm < 0.24f) result = 1;
				if (isTurnedTowards(result != 0)) result = 5;
				else result = 1;
			}
			else if (checkCrossing()) {
				result = 4;
			}
		}
		else if (checkCrossing())
			result = 4;
		
		return result;
	}
	
	
	/**
	 * Indica si el jugador está apuntando hacia la meta asignada al comenzar el juego.
	 * @return true si la mira está en rango; false en caso contrario.
	 */
	final boolean isFacingTarget () {
		boolean result = false;
		if (playerState.ready) {
			// Yaw and pitch of the saber, with pitch computed as atan(z/horizontal). Zero
			// horizontal length gives ±π/2, or NaN (no match) when z is also 0.
			float theta = (float) Math.atan2(playerState.position[1], playerState.position[0]);
			float aSin = (float) Math.atan(playerState.position[2] / magnitude(playerState.position[0],
					playerState.position[1],0f));
			if (	
					(Math.abs(theta - target.yaw) < 0.2f ||
					 Math.abs(theta - target.yaw) > 2*Math.PI - 0.2f) &&
					 Math.abs(aSin-target.pitch) < 0.2f) {
				result = true;			
			}
			else if (playerState.ship.locked) {
				theta = (float) Math.atan2(-playerState.position[1], -playerState.position[0]);
				aSin = (float) Math.atan(-playerState.position[2] / magnitude(playerState.position[0],
						playerState.position[1],0f));				
				result = (
						(Math.abs(theta - target.yaw) < 0.2f ||
						 Math.abs(theta - target.yaw) > 2*Math.PI - 0.2f) &&
						 Math.abs(aSin-target.pitch) < 0.2f);
			}
		}
		return result;
	}
	
	/**
	 * Calcula la distancia de referenceVector al plano que pasa por el origen y contiene
	 * a u y v.
	 * @param u Vector u normalizado en R3
	 * @param v Vector v normalizado en R3
	 * @return distancia de referenceVector al plano, o 0 si u y v son paralelos
	 */
	private float planeDistance(float[] u, float[] v) {
		float cross0 = u[1]*v[2] - u[2]*v[1];							
		float cross1 = u[0]*v[2] - u[2]*v[0];
		float cross2 = u[0]*v[1] - u[1]*v[0];
								
		// cross1 is stored with its sign flipped, and the minus here restores it. This gives the
		// triple product reference · (u × v).
		float distance = referenceVector[0]*cross0 - referenceVector[1]*cross1 + referenceVector[2]*cross2;
		float norma = magnitude(cross0,cross1,cross2);
	
		// Parallel u and v return 0, which checkCrossing treats as coplanar.
		return (norma != 0) ? Math.abs(distance / norma) : 0;
	}
	
	/**
	 * Calcula el ángulo entre dos vectores.
	 * @param u Vector u en R3
	 * @param v Vector v en R3
	 * @return Ángulo en radianes
	 */
	private float angleBetween(float[] u, float[] v) {
		return (float) Math.acos((u[0]*v[0] + u[1]*v[1] + u[2]*v[2])/(vectorLength(u)*vectorLength(v)));
	}
	
	/**
	 * Calcula el ángulo entre dos puntos de la esfera unitaria.
	 * @param u Vector u en R3
	 * @param v Vector v en R3
	 * @return Ángulo en radianes entre u y v
	 */
	private float dotToAngle(float[] u, float[] v) {
		// Expects unit vectors. A rounded dot product just above 1 makes acos return NaN.
		return (float) Math.acos(u[0]*v[0] + u[1]*v[1] + u[2]*v[2]);
	}
	
	/**
	 * Calcula la magnitud del vector (r, g, b).
	 * @param r Componente r
	 * @param g Componente g
	 * @param b Componente b
	 * @return Magnitud
	 */
	private float magnitude (float r, float g, float b) {
		return (float) Math.sqrt(r*r+g*g+b*b);
	}
	
	/**
	 * Indica la longitud del vector v.
	 * @param v Vector en R3
	 * @return Longitud del vector
	 */
	private float vectorLength (float[] v) {
		return (float) Math.sqrt(v[0]*v[0] + v[1]*v[1] + v[2]*v[2]);
	}
	
	
	/**
	 * Guarda la nueva posición del jugador y calcula el ángulo girado desde la anterior,
	 * dividido por 0,06.
	 * @param position Nueva posición normalizada del jugador.
	 */
	float updatePosition(float[] position) {
		float rotationSpeed = 0;
		
		if (playerState.position != null) {
			/* Ángulo girado desde la última posición */
			rotationSpeed = dotToAngle(playerState.position,position)/0.06f;
		}
		// Stores the caller's array itself, so later writes to it change the player's position.
		playerState.position = position;
		return rotationSpeed;
	}
	
	/**
	 * Inicia los hilos necesarios para jugar (bluetooth, en caso de estar disponible)
	 */
	final void startGame() {
		if (!hasSensor) {
			timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0f);
			timerText.setText(getString(R.string.hint_getHardware) + ".\n" +
					getString(R.string.hint_shakeOff));		
		}
		else {
			inGame = true;
			
			// The Bluetooth thread is created only once per activity. Calibration runs only when
			// there is no opponent.
			if (SableLaserActivity.socket != null && opponentThread == null) {
				opponentThread = new BluetoothGameThread(SableLaserActivity.socket);
				opponentThread.start();
				crossImage.setImageResource(R.drawable.cross_ready);
			}
			
			if (opponentThread == null) {
				crossImage.setImageResource(R.drawable.cross);
				target = new AngleDriftThread();
				target.start();
			}
	
			// Health and energy are reset before the game loop thread starts.
			playerState.health = 100;
			playerState.energy = 100;
			
			(new Thread(new GameLoopTask(this))).start();
		}
	}
	 
	/**
	 * Termina el juego.
	 * @param message Mensaje para indicar el resultado.
	 * @param soundId Sonido que se debe emitir al terminar (-1 por si es silencio)
	 */
	protected void onGameEnd (int message, int soundId) {
		inGame = false;
		
		if (soundId >= 0)
			soundPool.play(soundId, 1, 1, 1, 0, 1);
		
		// Runs after the result sound. It marks the player not ready before the state is sent, so
		// the opponent sees the game as ended.
		onMiss();
		
		if (opponentThread != null)
			opponentThread.sendState(playerState);
		
		resultText.setText(message);
		resultText.setVisibility(View.VISIBLE);
		restartButton.setVisibility(View.VISIBLE);
	}
}
