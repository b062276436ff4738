/*
 * Tapping the result overlay hides the result text and restart button, then calls startGame for a
 * new round.
 */
package com.dravezo.sablelaser;

import android.view.View;

class OverlayDismissClickListener implements View.OnClickListener {
	final JugarActivity activity;
	
	OverlayDismissClickListener(JugarActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
		activity.resultText.setVisibility(View.INVISIBLE);
    	activity.restartButton.setVisibility(View.INVISIBLE);
    	activity.startGame();
    }
}
