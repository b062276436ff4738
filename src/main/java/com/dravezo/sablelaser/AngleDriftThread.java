/*
 * Moves a target's yaw and pitch in a random drift on its own daemon thread while running stays
 * true; the game loop reads the angles, lowers strength on hits and calls randomizeAngles to place
 * the target again.
 */
package com.dravezo.sablelaser;

public class AngleDriftThread extends Thread {
	protected float yaw;
	protected float pitch;
	protected int strength = 100;
	
	protected final int strikeDamage = 3;
	protected volatile boolean running;
	
	
	public AngleDriftThread()
	{
		super();
		running = true;
		randomizeAngles();
		setDaemon(true);
	}
	
	protected void randomizeAngles()
	{
		// Math.random is in [0, 1), so yaw lands in [-π, π) and pitch in [-π/4, π/2), the same
		// bounds that run() enforces.
		yaw = (float) (2*Math.PI*Math.random() - Math.PI);
		pitch = (float) (3*Math.PI*Math.random()/4 - Math.PI/4);
	}
	
	public void run()
	{
		float accel = 0.f;
		int counter = 0;
		
		while (running) {
			counter++;
			if (counter%20 == 0) {
				// Cada 20 ciclos se elige una nueva deriva aleatoria
				accel = ((float) Math.random() - 0.5f) / 10f;
			}
			// Both angles share one drift of at most ±0.05 rad per 200 ms tick. An angle that
			// leaves its range snaps back to zero rather than wrapping around.
			yaw += accel;
			pitch += accel;
			if (Math.abs(yaw) > Math.PI) {
				yaw = 0.f;
			}
			if (pitch > Math.PI/2 || pitch < -Math.PI/4) {
				pitch = 0.f;
			}
			
			try {
				sleep(200L);
			}
			catch (InterruptedException e) {
			}
		}
	}
	
	
}
