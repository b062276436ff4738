/*
 * Smooths the rotation column from the sensors and turns it into a heading in degrees. It rotates
 * the canvas by the negative heading and writes the heading text, or an unavailable message when
 * sensorAvailable is false.
 */
package com.dravezo.sablelaser;

class CompassTextUpdateTask implements Runnable {
	final CompassRedrawTask redrawTask;
	
	private final CanvasView canvasView;
	
    CompassTextUpdateTask(CompassRedrawTask redrawTask, CanvasView canvasView) {
    	this.redrawTask = redrawTask;
		this.canvasView = canvasView;
	}
	
    @Override
    public void run() {
		float vector[] = redrawTask.activity.sensors.getRotationColumn();
		
		// Low-pass filter that keeps 80% of the old value and adds 20% of the new one. For
		// example, an old value of 1.0 and a new value of 0.0 give 0.8, then 0.64.
		redrawTask.activity.angles[0] = 0.8f * redrawTask.activity.angles[0] + 0.19999999f * vector[0];
		redrawTask.activity.angles[1] = 0.8f * redrawTask.activity.angles[1] + 0.19999999f * vector[1];
		// atan2 of the first filtered component over the second gives degrees in (-180, 180].
		// Negative values get a W suffix and the rest an E, so -90 shows as "-90° W".
		float heading = (float)Math.toDegrees( Math.atan2(redrawTask.activity.angles[0], redrawTask.activity.angles[1]) );
		
		canvasView.setAngle(-heading);
		if (!redrawTask.activity.sensorAvailable) {
			redrawTask.activity.headingText.setText(R.string.compass_unavail);
		}
		else {
			if (heading < 0) {
				redrawTask.activity.headingText.setText(
					Integer.toString(Math.round(heading)) + "\u00B0 W");
			}
			else {
				redrawTask.activity.headingText.setText(
					Integer.toString(Math.round(heading)) + "\u00B0 E");
			}
		}
    }
}
