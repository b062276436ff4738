/*
 * Collects magnetometer, accelerometer and optional linear-acceleration readings and turns them
 * into two polled values: the device's Y axis in world coordinates, and the squared linear
 * acceleration. startSensors must run before any readings arrive, and stopSensors unregisters
 * every listener. Sensor callbacks replace the arrays under this object's lock, while the getters
 * read them on the caller's thread.
 */
package com.dravezo.sablelaser;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class MotionSensorHelper implements SensorEventListener {
	
	private Context context;
	private SensorManager sensorManager;
	private float[] geomagneticValues = new float[3];
	private float[] gravityValues = new float[3];
	private float[] linearAccelValues = new float[3];
	private float[] gravityEstimate = new float[3];
	private float[] rotationMatrix = new float[9];
	private float[] inclinationMatrix = new float[9];
	private Sensor magneticSensor;
	private Sensor accelerometerSensor;
	private Sensor linearAccelSensor;
	private boolean hasLinearAccelSensor;
	
	
	private final float filterAlpha = 0.8f;
	
	
	public MotionSensorHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns false when no magnetic or accelerometer sensor exists. A missing accelerometer
	 * leaves the magnetic listener registered, and stopSensors removes it.
	 */
	protected boolean startSensors() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD); 
		if (sensors.isEmpty()) {
			return false;
		}
		magneticSensor = sensors.get(0);
		sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
		
		sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER); 
		if (sensors.isEmpty()) {
			return false;
		}
		accelerometerSensor = sensors.get(0);
		sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
		
		// Without a linear-acceleration sensor, the accelerometer branch of onSensorChanged
		// derives the value itself.
		sensors = sensorManager.getSensorList(Sensor.TYPE_LINEAR_ACCELERATION);
		if (sensors.isEmpty()) {
			hasLinearAccelSensor = false;
		}
		else {
			hasLinearAccelSensor = true;
			linearAccelSensor = sensors.get(0);
			sensorManager.registerListener(this, linearAccelSensor, SensorManager.SENSOR_DELAY_GAME);
		}
		
		return true;
	}
	
	protected void stopSensors() {
        if (sensorManager != null) {
        	sensorManager.unregisterListener(this);
            sensorManager = null;
        }
	}
	
	
    @Override
    public void onSensorChanged(SensorEvent event) {
    	// The lock keeps one event's array replacement, or one filter update, from interleaving
    	// with another.
    	synchronized(this)  {
	        switch (event.sensor.getType()) {
	        case Sensor.TYPE_MAGNETIC_FIELD:
	        	// Values are cloned so the stored readings stay fixed if the event object is
	        	// reused.
	        	geomagneticValues = event.values.clone();
	            break;
	        case Sensor.TYPE_LINEAR_ACCELERATION:
	        	linearAccelValues = event.values.clone();
	            break;
	        case Sensor.TYPE_ACCELEROMETER:
	        	gravityValues = event.values.clone();
	        	
	        	// Computa la aceleracion lineal en caso de no disponer de sensor dedicado
	        	if (!hasLinearAccelSensor) {
	        		// gravityEstimate is a low-pass of the raw readings, and subtracting it leaves
	        		// a high-pass. For example, with z steady at 9.8 from a zero estimate, the
	        		// first pass gives an estimate of 1.96 and a linear value of 7.84, which
	        		// decays toward zero as the estimate nears 9.8.
	        		gravityEstimate[0] = gravityEstimate[0] * filterAlpha + (1-filterAlpha) * event.values[0];
	        		gravityEstimate[1] = gravityEstimate[1] * filterAlpha + (1-filterAlpha) * event.values[1];
	        		gravityEstimate[2] = gravityEstimate[2] * filterAlpha + (1-filterAlpha) * event.values[2];
	        		linearAccelValues[0] = event.values[0] - gravityEstimate[0];
	        		linearAccelValues[1] = event.values[1] - gravityEstimate[1];
	        		linearAccelValues[2] = event.values[2] - gravityEstimate[2];
	        	}
	            break;
	        }
    	}
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
	
    /**
     * getRotationMatrix fills a row-major 3×3 matrix, so indices 1, 4 and 7 form its second
     * column: the device's Y axis in world (east, north, up) terms. If the call fails, for example
     * before both sensors have reported, the matrix keeps its previous contents.
     */
    protected float[] getRotationColumn() {
    	float result[] = new float[3];
    	SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues, geomagneticValues);
		result[0] = rotationMatrix[1];
		result[1] = rotationMatrix[4];
		result[2] = rotationMatrix[7];
		return result;
    }
    
    /**
     * The squared value avoids a square root. The game loop's thresholds of 4, 50 and 200
     * correspond to about 2, 7.1 and 14.1 m/s².
     */
    protected float getLinearAccelMagnitudeSquared() {
    	return (linearAccelValues[0] * linearAccelValues[0] + linearAccelValues[1] * linearAccelValues[1] + linearAccelValues[2] * linearAccelValues[2]);  
    }
    
    
}
