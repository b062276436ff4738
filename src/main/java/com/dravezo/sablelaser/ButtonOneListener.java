package com.dravezo.sablelaser;

import android.view.View;

// SHOP button listener
/*package*/class ButtonOneListener implements View.OnClickListener {
    final SableLaserActivity activity;
    ButtonOneListener(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View e)
    {
        // Opens the shop; the clicked view is not used.
        activity.startShop();
    }
}
