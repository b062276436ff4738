/*
 * Drives CompassActivity under Robolectric with shadow magnetic and acceleration sensors. It
 * checks that the saber view's angle and the heading text follow the readings, and that a notice
 * replaces the heading when the sensors are missing. Each test pauses the activity at the end.
 */
package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
	/**
	 * JugarActivity.selectedShip is static, so a ship picked in another test would otherwise carry
	 * over into this one.
	 */
	@Before
	public void defaultSaber() {
		JugarActivity.selectedShip = null;
	}

	@Test
	public void theHeadingAndTheSaberFollowTheReadings() throws Exception {
		Phone.addSensors(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
		CompassActivity compass = controller.get();
		CanvasView saber = compass.findViewById(R.id.ShipImage);

		// A field of (30, 30) sets the saber's angle to 45, read by reflection and matched within
		// 0.01. The text shows the opposite sign, -45° W.
		Phone.lieFlat(30f, 30f);
		Phone.waitFor("west", () -> Math.abs((float) ReflectionHelpers.getField(saber, "angle") - 45f) < 0.01f);
		assertEquals("-45\u00B0 W", compass.headingText.getText().toString());

		Phone.lieFlat(-30f, 30f);
		Phone.waitFor("east", () -> Math.abs((float) ReflectionHelpers.getField(saber, "angle") + 45f) < 0.01f);
		assertEquals("45\u00B0 E", compass.headingText.getText().toString());
		controller.pause();
	}

	@Test
	public void withoutTheSensorsTheCompassIsUnavailable() throws Exception {
		ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
		CompassActivity compass = controller.get();
		String unavailable = compass.getString(R.string.compass_unavail);
		Phone.waitFor("the notice", () -> compass.headingText.getText().toString().equals(unavailable));
		controller.pause();
	}
}
