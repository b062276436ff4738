/*
 * Checks the fire buttons. Shots outside a duel cost energy and queue a pending shot, and in a
 * duel the opponent's left and right shots are applied to this player. The teardown stops the game
 * and clears the static socket.
 */
package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShotsTest {
	JugarActivity game;

	@After
	public void stop() {
		game.inGame = false;
		SableLaserActivity.socket = null;
	}

	@Test
	public void aShotSpendsThirtyEnergyAndIsRefusedAtThirty() {
		game = Robolectric.buildActivity(JugarActivity.class).setup().get();
		View left = game.findViewById(R.id.LButton), right = game.findViewById(R.id.RButton);

		// Each shot takes 30 energy and queues 30 on its side: 100 → 70 → 40.
		left.performClick();
		assertEquals(70, game.playerState.energy);
		assertEquals(30, game.playerState.pendingLeftShot);
		right.performClick();
		assertEquals(40, game.playerState.energy);
		assertEquals(30, game.playerState.pendingRightShot);

		game.playerState.energy = 30;
		game.playerState.pendingLeftShot = game.playerState.pendingRightShot = 0;
		// At exactly 30 energy both buttons refuse, each playing laserdeath instead of queuing a
		// shot.
		left.performClick();
		right.performClick();
		assertEquals(30, game.playerState.energy);
		assertEquals(0, game.playerState.pendingLeftShot + game.playerState.pendingRightShot);
		assertEquals(2, shadowOf(game.soundPool).getResourcePlaybacks(R.raw.laserdeath).size());
	}

	@Test
	public void inADuelTheLeftShotCostsHalfAndTheRightOneDisarms() throws Exception {
		Phone.Peer peer = new Phone.Peer();
		game = Phone.startDuel(peer);
		assertEquals(100, game.playerState.health);

		GameState shooting = Phone.Peer.opponent(0f, 0f, 1f);
		shooting.pendingLeftShot = 30;
		peer.send(shooting);
		Phone.waitFor("the left shot", () -> game.playerState.health < 100);
		// The opponent's left shot of 30 costs half, 15, and 86 is accepted as well as 85.
		assertTrue(game.playerState.health == 85 || game.playerState.health == 86);

		assertTrue(game.playerState.ready);
		shooting = Phone.Peer.opponent(0f, 0f, 1f);
		shooting.pendingRightShot = 30;
		// A right shot instead disarms, so ready goes false.
		peer.send(shooting);
		Phone.waitFor("the saber knocked out", () -> !game.playerState.ready);
	}
}
