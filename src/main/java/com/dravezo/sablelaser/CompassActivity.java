package com.dravezo.sablelaser;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Clase Activity que muestra el sable láser según los sensores de movimiento.
 * Se apoya en CompassRedrawTask para redibujar la posición del sable láser en la pantalla.
 */
public class CompassActivity extends Activity {
	MotionSensorHelper sensors;
	private final float threshold = 0.8f;
	private Runnable updateTask;
	private Thread redrawThread;
	volatile boolean running;
	TextView headingText;
	boolean sensorAvailable;
	float angles[] = new float[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compass);

		headingText = (TextView) findViewById(R.id.TimerText);
		CanvasView canvas = (CanvasView) findViewById(R.id.ShipImage);
		// The pivot is the display centre, so the saber rotates about the middle of the screen.
		canvas.setPivot(getWindowManager().getDefaultDisplay().getWidth()/2,
				getWindowManager().getDefaultDisplay().getHeight()/2);
		// Falls back to the default item at SableLaserActivity.selectedSaber when no ship has been
		// chosen yet.
		if (JugarActivity.selectedShip == null)
			JugarActivity.selectedShip = (ShopItem) ShopActivity.createDefaultItems().get(SableLaserActivity.selectedSaber);
		// Maps the ShopItem fields onto loadBitmaps: height is the hilt, posX the blade, posY the
		// tail, and locked the tail flag.
		canvas.loadBitmaps(JugarActivity.selectedShip.height,
						   JugarActivity.selectedShip.posX,
						   JugarActivity.selectedShip.posY,
						   JugarActivity.selectedShip.locked);
		updateTask = new CompassRedrawTask(this,canvas);
	}

	@Override
	protected void onPause() {
		running = false;
		// Waits the redraw thread out, at most one sleep, so a quick resume can't leave two running.
		try {
			redrawThread.join();
		} catch (InterruptedException e) {
		}
		sensors.stopSensors();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Sensors are stopped in onPause, so a fresh helper is made on every resume. A new redraw
		// thread is also started on each resume, and onPause clears running and waits for it to end.
		sensors = new MotionSensorHelper(this);
		sensorAvailable = sensors.startSensors();
		running = true;
		redrawThread = new Thread(updateTask);
		redrawThread.start();
		super.onResume();
	}
}
