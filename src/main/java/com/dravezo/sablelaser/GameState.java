/*
 * Serializable player state sent to the opponent on each loop pass. The pending shot fields are
 * non-zero only in the pass in which they were fired.
 */
package com.dravezo.sablelaser;

import java.io.Serializable;

public class GameState implements Serializable {
	protected ShopItem ship;
	protected float[] position = { 0f, 0f, 0f };
	protected int health = 100;
	protected int energy = 100;
	protected int pendingLeftShot = 0;
	protected int pendingRightShot = 0;
	protected boolean ready = false;
}
