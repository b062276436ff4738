package com.dravezo.sablelaser;

import android.view.View;

class BladeHideTask implements Runnable {
	final DelayedBladeHideTask task;
	
	BladeHideTask(DelayedBladeHideTask task) {
		this.task = task;
	}
	
    @Override
    public void run() {
		// Hides the blade only if the player has not armed within the delay. Arming keeps it
		// shown.
		if (!task.activity.playerState.ready) {
			task.activity.bladeImage.setVisibility(View.INVISIBLE); 
			if (task.activity.playerState.ship.locked || 
					task.activity.playerState.ship.height == R.drawable.sable_doble) {
				task.activity.mirrorImage.setVisibility(View.INVISIBLE);
			}
		}
    }
}
