/*
 * Counts completed sound loads and starts the game when the count reaches soundIds.length. Each
 * callback counts, whatever its status.
 */
package com.dravezo.sablelaser;

import android.media.SoundPool;

class SoundLoadCounterListener implements SoundPool.OnLoadCompleteListener {
	final JugarActivity activity;
	
	SoundLoadCounterListener(JugarActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    	activity.soundLoadCount++;
    	if (activity.soundLoadCount == activity.soundIds.length) {
    		activity.startGame();
    	}
    }
}
