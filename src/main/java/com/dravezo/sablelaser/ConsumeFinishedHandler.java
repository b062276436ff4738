/*
 * Callback after a bought item is consumed. When result.d() is true it sets the shop's
 * billingReady to false; otherwise it leaves the shop unchanged.
 */
package com.dravezo.sablelaser;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Purchase;

class ConsumeFinishedHandler implements IabHelper.OnConsumeFinishedListener {
	final PurchaseFinishedHandler purchaseHandler;
	
    ConsumeFinishedHandler(PurchaseFinishedHandler purchaseHandler) {
    	this.purchaseHandler = purchaseHandler;
    }
	
    @Override
    public void a(Purchase info, IabResult result) {
        if (result.d()) {
        	purchaseHandler.shop.billingReady = false;
        }
    }
}
