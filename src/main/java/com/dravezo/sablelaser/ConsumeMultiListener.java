/*
 * Runs after the batch consume of owned items. It hides the progress bar, and when no result's d()
 * is true it calls onBuyClicked again to go on with the purchase; otherwise it resets the purchase
 * and shows a no-market toast.
 */
package com.dravezo.sablelaser;

import android.view.View;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

import java.util.List;

class ConsumeMultiListener implements IabHelper.OnConsumeMultiFinishedListener {
	final InventoryQueryListener inventoryListener;
	
    ConsumeMultiListener(InventoryQueryListener inventoryListener) {
    	this.inventoryListener = inventoryListener;
    }
	
	@Override
	public void a(List<Purchase> purchases, List<IabResult> results) {
		inventoryListener.shop.progressBar.setVisibility(View.GONE);
		inventoryListener.shop.billingReady = true;
		// billingReady is set true first and cleared by any result whose d() is true, so an empty
		// results list counts as ready.
		for (IabResult mResult : results) {
			if (mResult.d()) {
				inventoryListener.shop.billingReady = false;
			}
		}
		if (inventoryListener.shop.billingReady) {
			inventoryListener.shop.onBuyClicked();
		}
		else {
			inventoryListener.shop.progressBar.setVisibility(View.GONE);
			inventoryListener.shop.resetPurchase();
			inventoryListener.shop.showToast( inventoryListener.shop.getText(R.string.purchase_nomarket) + "\n"
					+ inventoryListener.shop.getText(R.string.intent_mas));
		}
	}
}
