package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DuelTest {
	JugarActivity game;

	@After
	public void stop() {
		if (game != null)
			game.inGame = false;
		SableLaserActivity.socket = null;
	}

	static String row(SableLaserActivity main, int position) {
		return ((TextView) main.deviceList.getAdapter().getView(position, null, main.deviceList)).getText().toString();
	}

	@Test
	public void duelAsksBluetoothListsDevicesListensAndConnects() throws Exception {
		SableLaserActivity main = Phone.launchMain("9774d56d682e5491");
		ShadowActivity shadow = shadowOf(main);
		View duel = main.findViewById(R.id.buttonDuelo);
		duel.performClick();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE,
				shadow.getNextStartedActivityForResult().intent.getAction());

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:01");
		shadowOf(bonded).setName("Rival");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
		duel.performClick();
		assertEquals(View.VISIBLE, main.deviceList.getVisibility());
		assertEquals(2, main.deviceList.getAdapter().getCount());
		assertEquals("Rival", row(main, 0));
		assertEquals(main.getString(R.string.pairing_2), row(main, 1));
		assertTrue(main.discoveryThread.isAlive());

		main.deviceList.performItemClick(null, 1, 1);
		assertTrue(adapter.isDiscovering());
		BluetoothDevice found = adapter.getRemoteDevice("00:11:22:33:44:02");
		main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
		Phone.waitFor("the found device", () -> main.deviceList.getAdapter().getCount() == 3);
		assertEquals(found, main.devices.get(1));

		// The other phone connects to this one, which listens.
		BluetoothServerSocket listening = ReflectionHelpers.getField(main.discoveryThread, "serverSocket");
		shadowOf(listening).deviceConnected(found);
		main.discoveryThread.join(5000);
		assertNotNull(SableLaserActivity.socket);
		assertEquals(JugarActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// This phone connects to the chosen one.
		SableLaserActivity.socket = null;
		main.deviceList.performItemClick(null, 0, 0);
		main.pairingTask.join(5000);
		assertEquals(View.GONE, main.deviceList.getVisibility());
		assertNotNull(SableLaserActivity.socket);
		assertEquals(JugarActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void duelGameSwapsStatesCountsDownHitsAndIsWon() throws Exception {
		Phone.Peer peer = new Phone.Peer();
		game = Phone.startDuel(peer);
		assertTrue(game.opponentThread.remoteState.ready);
		Phone.waitFor("our state at the peer", () -> peer.received != null && peer.received.ready);

		// The opponent's blade comes at us along the reference, then turns away.
		peer.send(Phone.Peer.opponent(0f, -1f, 0f));
		Phone.waitFor("a hit", () -> game.playerState.health < 95);
		peer.send(Phone.Peer.opponent(0f, 0f, 1f));

		GameState beaten = Phone.Peer.opponent(0f, 0f, 1f);
		beaten.health = 0;
		peer.send(beaten);
		Phone.waitFor("the end", () -> game.restartButton.getVisibility() == View.VISIBLE);
		assertEquals(game.getText(R.string.problem_height), game.resultText.getText().toString());
	}
}
