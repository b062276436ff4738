/*
 * Checks the game's rules directly on a JugarActivity built per test with the default saber and an
 * armed local blade. It covers how classifyHit ranks an exchange, when the blade faces the target,
 * and which classes the opponent's stream accepts. It also covers how MotionSensorHelper filters
 * gravity and how LayoutSizer sizes the bars and ends the game. duel() turns the setup into a duel
 * by attaching a BluetoothGameThread on a Phone.Peer socket, giving the opponent the same saber
 * and the reference (0, 1, 0).
 */
package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	JugarActivity game;
	GameState local, remote;

	@Before
	public void game() throws Exception {
		SableLaserActivity.selectedSaber = 0;
		JugarActivity.selectedShip = null;
		game = Robolectric.buildActivity(JugarActivity.class).setup().get();
		local = game.playerState;
		// Armed up front: isFacingTarget returns false while the local blade isn't ready.
		local.ready = true;
	}

	void duel() throws Exception {
		game.opponentThread = new BluetoothGameThread(new Phone.Peer().socket);
		remote = game.opponentThread.remoteState;
		remote.ship = local.ship;
		remote.ready = true;
		game.referenceVector = new float[] {0f, 1f, 0f};
	}

	/** A blade in the plane of the reference (0, 1, 0), the given angle away from it. */
	static float[] at(double angle) {
		return new float[] {(float) Math.sin(angle), (float) Math.cos(angle), 0f};
	}

	@Test
	public void classifyHitRanksShotsThenPointingThenCrossing() throws Exception {
		duel();
		local.position = new float[] {0f, 1f, 0f};
		game.opponentThread.remoteRightShot = 30;
		game.opponentThread.remoteLeftShot = 30;
		// Both pending shots give 3 and the left one alone gives 2, ahead of any blade geometry.
		assertEquals(3, game.classifyHit());
		game.opponentThread.remoteRightShot = 0;
		assertEquals(2, game.classifyHit());
		game.opponentThread.remoteLeftShot = 0;

		remote.position = new float[] {0f, -1f, 0f};
		// With no shots, the opponent's blade along -y points straight back along the reference,
		// giving 1.
		assertEquals(1, game.classifyHit());
		// Both blades raised towards each other: a parry.
		local.position = new float[] {0f, 0.5f, 0.866f};
		remote.position = new float[] {0f, -0.9f, 0.436f};
		assertEquals(5, game.classifyHit());

		// Crossing in the plane, by the sine rule against each blade's length.
		local.position = at(1.0);
		remote.position = at(2.5);
		// at(1.0) and at(2.5) cross and give 4. at(0.3) and at(1.2) give 0, as does an unready
		// opponent.
		assertEquals(4, game.classifyHit());
		remote.ready = false;
		assertEquals(0, game.classifyHit());
		remote.ready = true;
		local.position = at(0.3);
		remote.position = at(1.2);
		assertEquals(0, game.classifyHit());

		// Blades meeting behind the hilts cross only when both sabers are double.
		local.position = at(2.5);
		remote.position = at(1.0);
		// With single blades this pair gives 0. Default item 13 is a double saber, and with it on
		// both sides the same pair gives 4.
		assertEquals(0, game.classifyHit());
		local.ship = remote.ship = (ShopItem) ShopActivity.createDefaultItems().get(13);
		assertEquals(4, game.classifyHit());
	}

	@Test
	public void isFacingTargetWithinAFifthOfARadian() {
		game.target = new AngleDriftThread();
		// Yaw π/2 and pitch 0 is the direction (0, 1, 0), so this position faces the target
		// exactly.
		game.target.yaw = (float) (Math.PI / 2);
		game.target.pitch = 0f;
		local.position = new float[] {0f, 1f, 0f};
		assertTrue(game.isFacingTarget());
		local.ready = false;
		assertFalse(game.isFacingTarget());
		local.ready = true;
		// Being 0.3 rad off in yaw, and then 0.3 rad off in pitch, both miss, since each exceeds
		// 0.2 rad.
		local.position = at(0.3);
		assertFalse(game.isFacingTarget());
		local.position = new float[] {0f, (float) Math.cos(0.3), (float) Math.sin(0.3)};
		assertFalse(game.isFacingTarget());

		// Across the ±π seam.
		game.target.yaw = (float) (Math.PI - 0.05);
		// This position's yaw is -π + 0.05. Its raw gap to π - 0.05 is 2π - 0.1, which wraps to
		// 0.1 and passes.
		local.position = new float[] {(float) Math.cos(-Math.PI + 0.05), (float) Math.sin(-Math.PI + 0.05), 0f};
		assertTrue(game.isFacingTarget());

		// The other end of a double saber counts too.
		game.target.yaw = (float) (Math.PI / 2);
		local.position = new float[] {0f, -1f, 0f};
		// The position is π away from the target, so a single blade misses. With the double saber
		// its other end points at the target.
		assertFalse(game.isFacingTarget());
		local.ship = (ShopItem) ShopActivity.createDefaultItems().get(13);
		assertTrue(game.isFacingTarget());
	}

	static boolean expected(String name) {
		return ReflectionHelpers.callStaticMethod(BluetoothGameThread.class, "isExpectedClass",
				ClassParameter.from(String.class, name));
	}

	@Test
	public void theOpponentsStreamTakesOnlyTheGamesClasses() throws Exception {
		// Float arrays, ShopItem arrays and Integer pass. A bare float name, a class in a
		// subpackage and HashMap are refused.
		assertTrue(expected("[[F"));
		assertFalse(expected("F"));
		assertTrue(expected("[Lcom.dravezo.sablelaser.ShopItem;"));
		assertFalse(expected("com.dravezo.sablelaser.sub.Other"));
		assertTrue(expected("java.lang.Integer"));
		assertFalse(expected("java.util.HashMap"));

		Phone.Peer peer = new Phone.Peer();
		BluetoothGameThread thread = new BluetoothGameThread(peer.socket);
		thread.start();
		GameState state = Phone.Peer.opponent(0f, 0f, 1f);
		state.pendingLeftShot = 30;
		peer.send(state);
		Phone.waitFor("the state", () -> thread.remoteState.ready);
		// An unready state replaces the remote one, then the refused HashMap ends the thread. The
		// left shot from the first state stays at 30.
		peer.send(new GameState());
		peer.send(new HashMap<String, String>());
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(thread.remoteState.ready);
		assertEquals(30, thread.remoteLeftShot);
	}

	@Test
	public void withoutALinearSensorGravityIsFilteredOut() {
		MotionSensorHelper sensors = new MotionSensorHelper(RuntimeEnvironment.getApplication());
		// Starting fails with no sensors and with only a magnetic one; adding the accelerometer
		// makes it succeed.
		assertFalse(sensors.startSensors());
		Phone.addSensors(Sensor.TYPE_MAGNETIC_FIELD);
		assertFalse(sensors.startSensors());
		Phone.addSensors(Sensor.TYPE_ACCELEROMETER);
		assertTrue(sensors.startSensors());

		Phone.read(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		// Without a linear-acceleration sensor, a steady 9.8 leaves 9.8 × 0.8 = 7.84 after one
		// reading and 7.84 × 0.8 = 6.272 after the next.
		assertEquals(7.84f * 7.84f, sensors.getLinearAccelMagnitudeSquared(), 0.01f);
		Phone.read(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		assertEquals(6.272f * 6.272f, sensors.getLinearAccelMagnitudeSquared(), 0.01f);
		sensors.stopSensors();

		Phone.addSensors(Sensor.TYPE_LINEAR_ACCELERATION);
		sensors = new MotionSensorHelper(RuntimeEnvironment.getApplication());
		assertTrue(sensors.startSensors());
		// Once a linear-acceleration sensor exists, accelerometer readings add nothing and (3, 4,
		// 0) gives 3² + 4² = 25.
		Phone.read(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		assertEquals(0f, sensors.getLinearAccelMagnitudeSquared(), 0f);
		Phone.read(Sensor.TYPE_LINEAR_ACCELERATION, 3f, 4f, 0f);
		assertEquals(25f, sensors.getLinearAccelMagnitudeSquared(), 0.001f);
	}

	/** Runs the sizer once and returns the message that ended the game, or null. */
	CharSequence endAfter(LayoutSizer sizer) {
		// Hidden first, so that a VISIBLE result afterwards proves this run ended the game.
		game.resultText.setVisibility(View.INVISIBLE);
		sizer.run();
		return game.resultText.getVisibility() == View.VISIBLE ? game.resultText.getText() : null;
	}

	@Test
	public void layoutSizerSetsTheBarsAndEndsTheGame() throws Exception {
		ViewGroup.LayoutParams top = new ViewGroup.LayoutParams(1, 1), mid = new ViewGroup.LayoutParams(1, 1),
				bottom = new ViewGroup.LayoutParams(1, 1);
		GameLoopTask loop = new GameLoopTask(game);
		// Bars are 300 pixels at full scale: health 50 gives 150, target strength 40 gives 120 and
		// energy 80 gives 240, each out of 100.
		LayoutSizer sizer = new LayoutSizer(loop, top, 300, mid, bottom);
		game.target = new AngleDriftThread();
		local.health = 50;
		local.energy = 80;
		game.target.strength = 40;
		loop.countdownTicks = 3;
		// With three ticks left the timer shows the pairing_1 text with 3, at 30 sp; at zero the
		// single-player hint replaces it.
		assertNull(endAfter(sizer));
		assertEquals(150, top.height);
		assertEquals(120, mid.height);
		assertEquals(240, bottom.height);
		assertEquals(game.getString(R.string.pairing_1) + "... 3", game.timerText.getText().toString());
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, game.getResources().getDisplayMetrics()),
				game.timerText.getTextSize(), 0.01f);
		loop.countdownTicks = 0;
		sizer.run();
		assertEquals(game.getString(R.string.hint_gameplay), game.timerText.getText().toString());

		game.target.strength = 0;
		assertEquals(game.getText(R.string.problem_local_height), endAfter(sizer));
		game.target.strength = 40;
		local.health = 0;
		assertEquals(game.getText(R.string.problem_local_width), endAfter(sizer));

		duel();
		local.health = 50;
		remote.health = 30;
		sizer.run();
		// In a duel the middle bar shows the opponent's health instead: 30 gives 90.
		assertEquals(90, mid.height);
		remote.health = 0;
		// The opponent's zero health ends nothing while countdownStart is 0. Once it is set, the
		// game ends with problem_height, and with problem_width for local health 0.
		assertNull(endAfter(sizer));
		loop.countdownStart = 1;
		assertEquals(game.getText(R.string.problem_height), endAfter(sizer));
		remote.health = 30;
		local.health = 0;
		assertEquals(game.getText(R.string.problem_width), endAfter(sizer));

		local.health = 50;
		local.ready = true;
		loop.disarmRequested = true;
		// A pending disarm request disarms the local blade and is cleared in the same run.
		sizer.run();
		assertFalse(local.ready);
		assertFalse(loop.disarmRequested);
	}
}
