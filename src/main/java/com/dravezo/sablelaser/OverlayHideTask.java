package com.dravezo.sablelaser;

import android.view.View;

class OverlayHideTask implements Runnable {
	final DelayedOverlayTask task;
	
	OverlayHideTask(DelayedOverlayTask task) {
		this.task = task;
	}
	
    @Override
    public void run() {
		// Hides the target only if the player has not armed within the delay. Arming keeps it
		// shown.
		if (!task.activity.playerState.ready) {
			task.activity.targetImage.setVisibility(View.INVISIBLE); 
			if (task.activity.playerState.ship.locked || 
					task.activity.playerState.ship.height == R.drawable.sable_doble) {
				task.activity.mirrorImage.setVisibility(View.INVISIBLE);
			}
		}
    }
}
