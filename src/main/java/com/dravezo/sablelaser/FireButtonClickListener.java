/*
 * The fire button arms the player on the first tap and counts as a miss, through onMiss, on every
 * later tap.
 */
package com.dravezo.sablelaser;

import android.view.View;

class FireButtonClickListener implements View.OnClickListener {
	final JugarActivity activity;
	
	FireButtonClickListener(JugarActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	if (activity.playerState.ready) {
    		activity.onMiss();
    	}
    	else {
        	// Arming plays soundIds[0] once and starts soundIds[2] looping (loop -1). That stream
        	// id is kept so the game loop can scale its volume. In multiplayer the current
        	// rotation column becomes referenceVector.
        	activity.playerState.ready = true;
        	
        	activity.soundPool.play(activity.soundIds[0], 1f, 1f, 1, 0, 1f);
			activity.streamId = activity.soundPool.play(activity.soundIds[2], 1f, 1f, 1, -1, 1f);
        	
        	activity.bladeImage.setVisibility(View.VISIBLE);
			if (activity.playerState.ship.locked || 
				activity.playerState.ship.height == R.drawable.sable_doble) {
				activity.mirrorImage.setVisibility(View.VISIBLE);
			}
			if (activity.opponentThread != null) {
				activity.showToast(R.string.calibrate_multi);
				activity.referenceVector = activity.sensors.getRotationColumn();
			}
    	}
    }
}
