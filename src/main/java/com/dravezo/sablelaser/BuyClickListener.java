/*
 * Starts one purchase per buy tap. purchasePending makes later taps do nothing until something
 * clears it, and the gallery is held stuck meanwhile.
 */
package com.dravezo.sablelaser;

import android.view.View;

class BuyClickListener implements View.OnClickListener {
	final ShopActivity shop;
	
    BuyClickListener(ShopActivity shop) {
    	this.shop = shop;
    }
	
    @Override
    public void onClick(View v) {
        if (!shop.purchasePending) {
    		shop.purchasePending = true;
    		shop.gallery.setStuck(true);
    		shop.updateOrientation();
    		shop.onBuyClicked();
    	}
    }
}
