/*
 * When the button is clicked, begins a duel by having the activity start device discovery.
 */
package com.dravezo.sablelaser;

import android.view.View;

// DUEL button listener
/*package*/class DueloClickListener implements View.OnClickListener {
    final SableLaserActivity activity;
    DueloClickListener(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View e)
    {
        activity.startDiscovery();
    }
}
