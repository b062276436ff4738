/*
 * Exercises the Bluetooth duel end to end: the menu's DUEL button, device list, listening thread
 * and outgoing pairing task. It then runs a JugarActivity wired to a Phone.Peer that plays the
 * other phone over a shadow socket. Shadow classes make listening, socket creation or stream
 * opening fail, so the fallbacks can be checked. A default uncaught-exception handler collects
 * crashes from every thread, and the teardown restores it and fails the test if any were caught.
 */
package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.hardware.Sensor;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DuelTest {
	JugarActivity game;
	/**
	 * Synchronized because background threads add to it while the test thread reads it.
	 */
	final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
	Thread.UncaughtExceptionHandler handler;

	/** A phone where Bluetooth can't listen, for example because it is unavailable. */
	@Implements(BluetoothAdapter.class)
	public static class NotListening extends ShadowBluetoothAdapter {
		/**
		 * Stands in for the adapter's listening call, so no server socket can be opened.
		 */
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			throw new IOException("Bluetooth unavailable");
		}
	}

	/** A device that no socket can be made to. */
	@Implements(BluetoothDevice.class)
	public static class NoSocket extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			throw new IOException("no socket");
		}
	}

	/** A socket whose streams can't be opened, for example because the peer just left. */
	@Implements(BluetoothSocket.class)
	public static class NoStreams {
		@Implementation
		protected OutputStream getOutputStream() throws IOException {
			throw new IOException("disconnected");
		}
	}

	/** On a phone an uncaught exception in any thread of the app ends the app. */
	@Before
	public void catchCrashes() {
		handler = Thread.getDefaultUncaughtExceptionHandler();
		// Installed before each test so that a crash on a worker thread, which would not fail the
		// test by itself, lands in crashes.
		Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
	}

	@After
	public void stop() {
		// Clearing inGame and the static socket keeps one test's game and connection out of the
		// next.
		if (game != null)
			game.inGame = false;
		SableLaserActivity.socket = null;
		Thread.setDefaultUncaughtExceptionHandler(handler);
		// Runs after the handler is restored, so a failure here doesn't leave the collecting
		// handler installed.
		assertEquals("crashes", Collections.emptyList(), crashes);
	}

	/** The menu with Bluetooth on and one bonded device, Rival; DUEL lists it and listens. */
	static SableLaserActivity duelMenu() {
		SableLaserActivity main = Phone.launchMain("9774d56d682e5491");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:01");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
		main.findViewById(R.id.buttonDuelo).performClick();
		return main;
	}

	static String row(SableLaserActivity main, int position) {
		// Renders the adapter's row with no recycled view and reads its text, as the list would
		// show it.
		return ((TextView) main.deviceList.getAdapter().getView(position, null, main.deviceList)).getText().toString();
	}

	@Test
	public void duelAsksBluetoothListsDevicesListensAndConnects() throws Exception {
		SableLaserActivity main = Phone.launchMain("9774d56d682e5491");
		ShadowActivity shadow = shadowOf(main);
		View duel = main.findViewById(R.id.buttonDuelo);
		duel.performClick();
		// Bluetooth is off at first, so the first click only asks for discoverability, started for
		// a result.
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.getAction());

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:01");
		shadowOf(bonded).setName("Rival");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
		// Accepting answers with the discoverable time in seconds, which turns Bluetooth on.
		shadow.receiveResult(request, 120, null);
		// The accepted result alone shows the list and starts the listening thread.
		assertEquals(View.VISIBLE, main.deviceList.getVisibility());
		assertTrue(main.discoveryThread.isAlive());
		duel.performClick();
		assertEquals(View.VISIBLE, main.deviceList.getVisibility());
		// Two rows: the bonded device by name, then a last row with the pairing_2 text.
		assertEquals(2, main.deviceList.getAdapter().getCount());
		assertEquals("Rival", row(main, 0));
		assertEquals(main.getString(R.string.pairing_2), row(main, 1));
		assertTrue(main.discoveryThread.isAlive());

		// Clicking that last row starts discovery. A found device is inserted before it, so it
		// lands at index 1 and the count becomes 3.
		main.deviceList.performItemClick(null, 1, 1);
		assertTrue(adapter.isDiscovering());
		BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:02");
		main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		Phone.waitFor("the found device", () -> main.deviceList.getAdapter().getCount() == 3);
		assertEquals(found, main.devices.get(1));

		// The other phone connects to this one, which listens.
		BluetoothServerSocket listening = ReflectionHelpers.getField(main.discoveryThread, "serverSocket");
		shadowOf(listening).deviceConnected(found);
		// The shadow server socket accepts the peer, after which the thread has set
		// SableLaserActivity.socket and started the game. join bounds the wait at 5 s.
		main.discoveryThread.join(5000);
		assertNotNull(SableLaserActivity.socket);
		assertEquals(JugarActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// This phone connects to the chosen one.
		SableLaserActivity.socket = null;
		main.deviceList.performItemClick(null, 0, 0);
		// pairingTask connects on a background thread, so joining it makes the socket and the
		// started activity visible here.
		main.pairingTask.join(5000);
		assertEquals(View.GONE, main.deviceList.getVisibility());
		assertNotNull(SableLaserActivity.socket);
		assertEquals(JugarActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void duelGameSwapsStatesCountsDownHitsAndIsWon() throws Exception {
		Phone.Peer peer = new Phone.Peer();
		game = Phone.startDuel(peer);
		// startDuel already sent a ready opponent, so the game's reading thread holds it by the
		// end of the countdown.
		assertTrue(game.opponentThread.remoteState.ready);
		Phone.waitFor("our state at the peer", () -> peer.received != null && peer.received.ready);

		// The opponent's blade comes at us along the reference, then turns away.
		peer.send(Phone.Peer.opponent(0f, -1f, 0f));
		// The hit shows as health below 95. The blade then turns away so that it stops hitting.
		Phone.waitFor("a hit", () -> game.playerState.health < 95);
		peer.send(Phone.Peer.opponent(0f, 0f, 1f));

		GameState beaten = Phone.Peer.opponent(0f, 0f, 1f);
		beaten.health = 0;
		// An opponent at zero health ends the game as a win: the restart button shows and the
		// result reads problem_height.
		peer.send(beaten);
		Phone.waitFor("the end", () -> game.restartButton.getVisibility() == View.VISIBLE);
		assertEquals(game.getText(R.string.problem_height), game.resultText.getText().toString());
	}

	@Test
	@Config(shadows = NotListening.class)
	public void withoutAListenerThisPhoneStillConnectsToTheOther() throws Exception {
		// Listening fails here, but the outgoing pairing to row 0 still yields a socket and starts
		// the game.
		SableLaserActivity main = duelMenu();
		main.deviceList.performItemClick(null, 0, 0);
		main.pairingTask.join(5000);
		assertNotNull(SableLaserActivity.socket);
		assertEquals(JugarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = NoSocket.class)
	public void whenNoSocketToTheChosenPhoneIsMadeTheOtherStillConnects() throws Exception {
		SableLaserActivity main = duelMenu();
		// The outgoing socket can't be made, yet the listener is still up, so an incoming
		// connection from another device completes the duel.
		main.deviceList.performItemClick(null, 0, 0);
		main.pairingTask.join(5000);
		BluetoothServerSocket listening = ReflectionHelpers.getField(main.discoveryThread, "serverSocket");
		shadowOf(listening).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:02"));
		main.discoveryThread.join(5000);
		assertNotNull(SableLaserActivity.socket);
		assertEquals(JugarActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = NoStreams.class)
	public void whenTheSocketsStreamsFailTheGameGoesOnWaiting() throws Exception {
		// A bare shadow socket whose getOutputStream throws stands for a peer that left right
		// after connecting.
		SableLaserActivity.socket = Shadow.newInstanceOf(BluetoothSocket.class);
		Phone.addSensors(Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_ACCELEROMETER);
		game = Robolectric.buildActivity(JugarActivity.class).setup().get();
		Phone.loadSounds(game);
		String hint = game.getString(R.string.hint_gameplayDuel);
		// The game must still reach the duel hint without crashing; the teardown's crash check
		// covers its threads.
		Phone.waitFor("the first hint", () -> game.timerText.getText().toString().equals(hint));
	}
}
