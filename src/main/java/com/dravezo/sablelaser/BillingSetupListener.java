/*
 * Reacts to the end of billing setup. When result.c() is true it goes on to queryInventory;
 * otherwise it hides the progress bar, resets the purchase, shows a no-market toast and releases
 * the helper.
 */
package com.dravezo.sablelaser;

import android.view.View;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;

class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
	final ShopActivity shop;
	
	BillingSetupListener(ShopActivity shop) {
		this.shop = shop;
	}
	
	@Override
	public void a(IabResult result) {
        if (result.c()) {
			shop.queryInventory();
        }
        else {
        	shop.progressBar.setVisibility(View.GONE);
        	shop.resetPurchase();
        	shop.showToast(shop.getText(R.string.purchase_nomarket));
        	if (shop.billingHelper != null) {
        		shop.billingHelper.a();
        		shop.billingHelper = null;
            }
        }
	}
}
