/*
 * Fires a left shot when energy is above 30. It spends 30 energy and sets pendingLeftShot to 30,
 * which the game loop sends once and then clears. At 30 or less, soundIds[10] plays instead.
 */
package com.dravezo.sablelaser;

import android.view.View;

class LeftShotClickListener implements View.OnClickListener {
	final JugarActivity activity;
	
	LeftShotClickListener(JugarActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
		if (activity.playerState.energy > 30) {
			activity.playerState.energy -= 30;
			activity.playerState.pendingLeftShot = 30;
			activity.soundPool.play(activity.soundIds[8], 1f, 1f, 1, 0, 1f);
		}
		else {
			activity.soundPool.play(activity.soundIds[10], 1f, 1f, 1, 0, 1f);
		}
    }
}
