/*
 * Handles the inventory query that comes before a purchase. When result.c() is true it gathers a
 * Purchase for each shop item the inventory reports and hands them to billingHelper.a with a
 * ConsumeMultiListener. With no items it marks billing ready and calls onBuyClicked; otherwise it
 * resets the purchase and shows a toast.
 */
package com.dravezo.sablelaser;

import android.view.View;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

import java.util.ArrayList;
import java.util.List;

class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {
	final ShopActivity shop;
	
	InventoryQueryListener(ShopActivity shop) {
		this.shop = shop;
	}
	
	@Override
	public void a(IabResult result, Inventory inventory) {
        if (result.c()) {
        	List<Purchase> purchases = new ArrayList<Purchase>();
        	for (int i=0; i<shop.items.size(); i++) {
        		if (inventory.b(shop.items.get(i).name)) {
        			purchases.add(inventory.a(shop.items.get(i).name));
        		}
        	}
			// The check is on items, not on purchases, so a non-empty shop with nothing owned
			// still passes an empty list to billingHelper.a.
			if (!shop.items.isEmpty()) {
				shop.billingHelper.a(purchases, new ConsumeMultiListener(this));
			}
			else {
				shop.billingReady = true;
				shop.onBuyClicked();
			}
        }
        else {
        	shop.progressBar.setVisibility(View.GONE);
        	shop.resetPurchase();
        	shop.showToast( shop.getText(R.string.purchase_nomarket) + "\n"
        			+ shop.getText(R.string.intent_mas));
        }
	}
}
