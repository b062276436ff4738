package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoloGameTest {
	JugarActivity game;

	@Before
	public void chooseSolo() {
		JugarActivity.selectedShip = null;
		SableLaserActivity main = Phone.launchMain("9774d56d682e5490");
		main.findViewById(R.id.buttonSolo).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(JugarActivity.class.getName(), started.getComponent().getClassName());
		assertNull(SableLaserActivity.socket);
		Phone.addSensors(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		game = Robolectric.buildActivity(JugarActivity.class, started).setup().get();
	}

	@After
	public void stop() {
		game.inGame = false;
	}

	@Test
	public void armPointAtTheTargetWinAndRestart() throws Exception {
		assertFalse(game.inGame);
		Phone.loadSounds(game);
		assertTrue(game.inGame);
		assertNull(game.opponentThread);

		View hilt = game.findViewById(R.id.ShipImage);
		hilt.performClick();
		assertTrue(game.playerState.ready);
		// The blade that shows is the saber layout's own, above the hilt; the crosshair keeps its cross.
		ImageView blade = ((View) hilt.getParent()).findViewById(R.id.CrossImage);
		assertSame(blade, game.bladeImage);
		assertEquals(View.VISIBLE, blade.getVisibility());
		assertEquals(game.playerState.ship.posX, shadowOf(blade.getDrawable()).getCreatedFromResId());
		ViewGroup screen = (ViewGroup) game.findViewById(R.id.dogfight).getParent();
		ImageView crosshair = null;
		for (int i = 0; i < screen.getChildCount(); i++)
			if (screen.getChildAt(i).getId() == R.id.CrossImage) crosshair = (ImageView) screen.getChildAt(i);
		assertEquals(R.drawable.cross, shadowOf(crosshair.getDrawable()).getCreatedFromResId());
		hilt.performClick();
		assertFalse(game.playerState.ready);
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.swing_0));

		// Armed again, the saber lies flat pointing north, where the target now stands.
		hilt.performClick();
		Phone.lieFlat(0f, 30f);
		game.target.running = false;
		game.target.yaw = (float) (Math.PI / 2);
		game.target.pitch = 0f;
		Phone.waitFor("a hit on the target", () -> game.target.strength < 100);
		int third = game.getWindowManager().getDefaultDisplay().getHeight() / 3;
		Phone.waitFor("the target's bar lowered", () ->
				game.opponentBar.getLayoutParams().height == third * game.target.strength / 100);

		game.target.strength = 0;
		Phone.waitFor("the end", () -> game.restartButton.getVisibility() == View.VISIBLE);
		assertFalse(game.inGame);
		assertEquals(game.getText(R.string.problem_local_height), game.resultText.getText().toString());

		game.restartButton.performClick();
		assertTrue(game.inGame);
		assertEquals(100, game.target.strength);
		assertEquals(View.INVISIBLE, game.resultText.getVisibility());
	}

	@Test
	public void withoutTheSensorsAHintAsksForThem() {
		game.finish();
		shadowOf(Phone.sensorManager()).removeSensor(Phone.sensorManager().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
		game = Robolectric.buildActivity(JugarActivity.class).setup().get();
		Phone.loadSounds(game);
		assertFalse(game.inGame);
		assertEquals(game.getString(R.string.hint_getHardware) + ".\n" + game.getString(R.string.hint_shakeOff),
				game.timerText.getText().toString());
	}
}
