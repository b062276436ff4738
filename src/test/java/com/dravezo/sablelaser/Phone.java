package com.dravezo.sablelaser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** What the tests do as the phone and its user: sensors, sounds, waiting, and the other phone. */
final class Phone {
	static final int[] SOUNDS = {R.raw.swing, R.raw.swing_0, R.raw.swing_1, R.raw.swing_2, R.raw.swing_3,
			R.raw.swing_4, R.raw.swing_5, R.raw.clack_0, R.raw.clack_1, R.raw.clack_2, R.raw.clack_3,
			R.raw.clack_5, R.raw.throw_2, R.raw.throw_3, R.raw.throw_4, R.raw.laserdeath};

	/** The main menu on a phone with that ANDROID_ID, which picks the default saber. */
	static SableLaserActivity launchMain(String androidId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, androidId);
		return Robolectric.buildActivity(SableLaserActivity.class).setup().get();
	}

	static SensorManager sensorManager() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static void addSensors(int... types) {
		for (int type : types)
			shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(type));
	}

	/** Sends one reading of the first sensor of that type to every listener. */
	static void read(int type, float... values) {
		Sensor sensor = sensorManager().getDefaultSensor(type);
		shadowOf(sensorManager()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
	}

	/** Flat on a table, its top pointing along the magnetic field's horizontal part (mx, my). */
	static void lieFlat(float mx, float my) {
		read(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f);
		read(Sensor.TYPE_MAGNETIC_FIELD, mx, my, -40f);
	}

	static void loadSounds(JugarActivity game) {
		for (int sound : SOUNDS)
			shadowOf(game.soundPool).notifyResourceLoaded(sound, true);
	}

	/** Runs the main looper until the condition holds; background threads go on meanwhile. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting: " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A duel game on the socket to peer, armed, after the countdown once the peer is ready. */
	static JugarActivity startDuel(Peer peer) throws Exception {
		JugarActivity.selectedShip = null;
		SableLaserActivity.socket = peer.socket;
		addSensors(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		JugarActivity game = Robolectric.buildActivity(JugarActivity.class).setup().get();
		lieFlat(0f, 30f);
		loadSounds(game);
		game.findViewById(R.id.ShipImage).performClick();
		peer.send(Peer.opponent(0f, 0f, 1f));
		String countdown = game.getString(R.string.pairing_1) + "... ";
		waitFor("the countdown", () -> game.timerText.getText().toString().startsWith(countdown + "5"));
		waitFor("the countdown's end", () -> !game.timerText.getText().toString().startsWith(countdown));
		return game;
	}

	/** The other phone at the far end of a Bluetooth socket. */
	static final class Peer {
		final BluetoothSocket socket;
		private final ObjectOutputStream out;
		volatile GameState received;

		Peer() throws Exception {
			BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
			socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
			out = new ObjectOutputStream(shadowOf(socket).getInputStreamFeeder());
			out.flush();
			Thread reader = new Thread(() -> {
				try {
					ObjectInputStream in = new ObjectInputStream(shadowOf(socket).getOutputStreamSink());
					while (true)
						received = (GameState) in.readObject();
				} catch (Exception ended) {
				}
			});
			reader.setDaemon(true);
			reader.start();
		}

		void send(Object state) throws Exception {
			out.reset();
			out.writeObject(state);
			out.flush();
		}

		/** A ready opponent with the default saber and full health, its blade along position. */
		static GameState opponent(float... position) {
			GameState state = new GameState();
			state.ship = (ShopItem) ShopActivity.createDefaultItems().get(0);
			state.ready = true;
			state.position = position;
			return state;
		}
	}
}
