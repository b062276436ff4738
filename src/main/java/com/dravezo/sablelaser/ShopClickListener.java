/*
 * When the button is clicked, opens the shop through the activity, which is the only state this
 * listener holds.
 */
package com.dravezo.sablelaser;

import android.view.View;

// SHOP button listener
/*package*/class ShopClickListener implements View.OnClickListener {
    final SableLaserActivity activity;
    ShopClickListener(SableLaserActivity activity)
    {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View e)
    {
        activity.startShop();
    }
}
