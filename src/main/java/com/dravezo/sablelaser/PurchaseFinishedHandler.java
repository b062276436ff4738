/*
 * Finishes a purchase. It hides the progress bar, then shows an abort toast (when result.a() is 1)
 * or a failure toast when result.d() is true. Otherwise it unlocks the bought item, consumes it
 * with a ConsumeFinishedHandler and shows success. resetPurchase runs in every case.
 */
package com.dravezo.sablelaser;

import android.view.View;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

class PurchaseFinishedHandler implements IabHelper.OnIabPurchaseFinishedListener {
	final ShopActivity shop;
	
    PurchaseFinishedHandler(ShopActivity shop) {
    	this.shop = shop;
    }
	
    @Override
    public void a(IabResult result, Purchase info) {
        shop.progressBar.setVisibility(View.GONE);
        if (result.d()) {
        	if (result.a() == 1) {
        		shop.showToast(shop.getText(R.string.purchase_abort));
        	}
        	else {
        		shop.showToast(shop.getText(R.string.purchase_fail));
        	}
        }
        else {
        	shop.unlockItem(info.b());
        	shop.billingHelper.a(info, new ConsumeFinishedHandler(this));
        	shop.showToast(shop.getText(R.string.purchase_success));
        }
        shop.resetPurchase();
    }
}
