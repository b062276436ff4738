package com.dravezo.sablelaser;

import android.view.Display;
import android.view.ViewGroup;

/**
 * Runs off the UI thread until inGame clears. Each tick reads sensors, exchanges state and posts
 * the sizer to the UI thread.
 */
class GameLoopTask implements Runnable {
	final JugarActivity activity;
	
    private int currentStreamId;
    int countdownTicks;
    long countdownStart;
    boolean disarmRequested;
    
	GameLoopTask(JugarActivity activity) {
		super();
		this.activity = activity;
    	currentStreamId = 0;
    	countdownTicks = 0;
    	countdownStart = 0;
    	disarmRequested = false;
	}

    
	@Override
	public void run() {
		// Obtener pantalla y estructura de medidas de los paneles
    	ViewGroup.LayoutParams healthParams = activity.healthBar.getLayoutParams(); 
    	ViewGroup.LayoutParams opponentParams = activity.opponentBar.getLayoutParams();
    	ViewGroup.LayoutParams energyParams = activity.energyBar.getLayoutParams();
    	Display display = activity.getWindowManager().getDefaultDisplay();
    	// A third of the display height is the height of a full bar.
    	int fullHeight = (display.getHeight()/3);
		final LayoutSizer sizer = new LayoutSizer(this, healthParams, 
				fullHeight, opponentParams, energyParams);
		
		activity.lastBlinkTime = (int)(System.nanoTime() / 1000000);
		
		long soundEndTime = 0;
		long lastHitTime = 0;
		long lastEnergyIncTime = 0;
    	
		while (activity.inGame) {
			// Modulo al cuadrado de la aceleracion lineal
			float accelSquared = activity.sensors.getLinearAccelMagnitudeSquared();
			long timeNow = System.currentTimeMillis();
			
			if (activity.playerState.ready) {
				// Ajustar el volumen segun el valor calculado a partir de la orientacion
				float rotationSpeed = activity.updatePosition(activity.sensors.getRotationColumn());
				
				final float normFactor = 5f;
				final float minScale = 0.1f;
				final float maxScale = 1f;
				final float filterConstant = 0.8f;
				
				// The weights sum to 1. For example, rotationSpeed 2.5 clamps to 0.5, giving 0.4 +
				// 0.2*old.
				activity.speedScale = filterConstant * Math.min(maxScale, 
								Math.max(minScale, rotationSpeed / normFactor))
						+ 0.2f * activity.speedScale;
				activity.soundPool.setVolume( activity.streamId, activity.speedScale, activity.speedScale );
			
				// Above 4 the previous sound is stopped once expired, but only readings above 50
				// or 200 start a new one.
				if (accelSquared > 4f) {
					if (soundEndTime < timeNow) {
						// Parar el sonido anterior
						activity.soundPool.stop(currentStreamId);
						
						if (accelSquared > 200f) {
							currentStreamId = activity.soundPool.play(activity.soundIds[4], 1f, 1f, 1, 0, 1f);
							// No new swing sound starts until this one's length has passed.
							soundEndTime = timeNow + activity.soundDelays[4];
						}
						else if (accelSquared > 50f) {
							currentStreamId = activity.soundPool.play(activity.soundIds[3], 1f, 1f, 1, 0, 1f);
							soundEndTime = timeNow + activity.soundDelays[3];
						}
					}
				}
			}
			
			// Bucle de juego multijugador
			if (activity.opponentThread != null)
			{
				// Cuenta atras previa al inicio del juego
				if (countdownStart == 0 && activity.playerState.ready && 
						activity.opponentThread.remoteState.ready) {
					// The countdown starts once both sides are ready. Six ticks of just over 1 s
					// each must pass before hits count.
					countdownStart = timeNow;
					countdownTicks = 6;
				}
				if (countdownTicks > 0 && timeNow - countdownStart > 1000) {
					countdownStart = timeNow;
					countdownTicks--;
				}
				
				// El tiempo minimo entre impactos es de 0.8 s
				if ((timeNow - lastHitTime) > 800 && countdownStart > 0 && countdownTicks == 0) {
					switch (activity.classifyHit()) {
					
					case 1:
						// Damage equals the opponent ship's width, with health clamped at 0.
						activity.playerState.health -= activity.opponentThread.remoteState.ship.width;
						if (activity.playerState.health < 1) {
							activity.playerState.health = 0;
						}
						activity.soundPool.play(activity.soundIds[7], 1f, 1f, 1, 0, 1f);
						lastHitTime = timeNow;
						break;

					case 2:
						// Impacto de proyectil lateral, que se consume al recibirlo
						activity.soundPool.play(activity.soundIds[8], 1f, 1f, 1, 0, 1f);
						// Half the stored shot: a 30 shot costs 15 health.
						activity.playerState.health -= activity.opponentThread.remoteLeftShot / 2;
						activity.opponentThread.remoteLeftShot = 0;
						if (activity.playerState.health < 1) {
							activity.playerState.health = 0;
						}
						activity.soundPool.play(activity.soundIds[7], 1f, 1f, 1, 0, 1f);
						break;

					case 3:
						if (activity.playerState.ready) {
							disarmRequested = true;
						}
						
						// Se consume el disparo derecho del rival
						activity.opponentThread.remoteRightShot = 0;
						break;
						
					case 4:
						long[] rhythm = {0, 150, 100, 150}; 
						activity.vibrator.vibrate(rhythm, -1);
						activity.soundPool.play(activity.soundIds[6], 1f, 1f, 1, 0, 1f);
						activity.vibrator.vibrate(180);
						activity.soundPool.play(activity.soundIds[15], 1f, 1f, 1, 0, 1f);
						lastHitTime = timeNow;
						break;

					case 5:
						activity.vibrator.vibrate(180);
						activity.soundPool.play(activity.soundIds[15], 1f, 1f, 1, 0, 1f);
						lastHitTime = timeNow;
						break;
					}
				}
				
				// Notificar el estado actual de juego cada vuelta del bucle
				activity.opponentThread.sendState(activity.playerState);
			}
			else {
				// Partida en solitario: si el vector apunta al objetivo se le resta el dano del arma
				if (activity.isFacingTarget()) {
					// Solo play: each hit lowers strength by the weapon's width and picks a new
					// random target.
					activity.target.strength -= activity.playerState.ship.width;
					activity.vibrator.vibrate(180);
					activity.soundPool.play(activity.soundIds[15], 1f, 1f, 1, 0, 1f);
					activity.target.randomizeAngles();
				}
				
				// Dano aleatorio
				if (Math.random() < 3.f/100) {
					activity.soundPool.play(activity.soundIds[12], 1f, 1f, 1, 0, 1f);
					activity.playerState.health -= activity.target.strikeDamage;
					if (activity.playerState.health < 1) {
						activity.playerState.health = 0;
					}
				}
			}
			

			// Restaurar flags de ataque, que deben darse en el mismo ciclo
			activity.playerState.pendingRightShot = 0;
			// Cleared after sendState, so each pressed shot is sent in exactly one state.
			activity.playerState.pendingLeftShot = 0;
			
			// Las armas recuperan energia y los escudos se regeneran cada 2 segs.
			if (timeNow - lastEnergyIncTime > 2000) {
				if (activity.playerState.health < 100) {
					activity.playerState.health += 1;
				}
				if (activity.playerState.energy < 99) {
					activity.playerState.energy += 2;
				}
				lastEnergyIncTime = timeNow;
			}
			
			// Redibujar
			synchronized(this) {
				activity.runOnUiThread(sizer);
			}
			
			try {
				// One tick is 60 ms plus the work above.
				Thread.sleep(60);
			}
			catch (Exception e) {
			}
		}
	}
}
