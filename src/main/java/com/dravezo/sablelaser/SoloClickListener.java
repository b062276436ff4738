/*
 * On click, starts a game with a null socket, while the Bluetooth connection threads pass a
 * connected socket.
 */
package com.dravezo.sablelaser;

import android.view.View;

// SOLO button listener
/*package*/class SoloClickListener implements View.OnClickListener {
    final SableLaserActivity activity;
    SoloClickListener(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View e)
    {
        activity.startGame(null);
    }
}
