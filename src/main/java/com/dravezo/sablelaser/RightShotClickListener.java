/*
 * Fires a right shot when energy is above 30. It spends 30 energy and sets pendingRightShot to 30
 * for one loop pass. At 30 or less, soundIds[10] plays instead.
 */
package com.dravezo.sablelaser;

import android.view.View;

class RightShotClickListener implements View.OnClickListener {
	final JugarActivity activity;
	
	RightShotClickListener(JugarActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
		if (activity.playerState.energy > 30) {
			activity.playerState.energy -= 30;
			activity.playerState.pendingRightShot = 30;
			activity.soundPool.play(activity.soundIds[9], 1f, 1f, 1, 0, 1f);
		}
		else {
			activity.soundPool.play(activity.soundIds[10], 1f, 1f, 1, 0, 1f);
		}
    }
}
