// Stand-in for the store's billing service, which can't be had here: it answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Setup succeeds, the inventory holds only purchases that were paid and not yet consumed, and a
 * purchase flow fails unless a test marked its sku paid. The key is ignored.
 */
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void a(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void a(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void a(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void a(Purchase info, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void a(List<Purchase> purchases, List<IabResult> results);
	}

	private static final int OK = 0, ERROR = 6;
	private static final Set<String> paidSkus = new HashSet<String>();
	private final Inventory inventory = new Inventory();

	public IabHelper(Context context, String key) {
	}

	/** Only a test calls this: the store then takes the sku as paid. */
	public static void markPaid(String sku) {
		paidSkus.add(sku);
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.a(new IabResult(OK));
	}

	public void queryInventoryAsync(boolean details, QueryInventoryFinishedListener listener) {
		listener.a(new IabResult(OK), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		if (!paidSkus.contains(sku)) {
			listener.a(new IabResult(ERROR), null);
			return;
		}
		Purchase purchase = new Purchase(sku);
		inventory.purchases.put(sku, purchase);
		listener.a(new IabResult(OK), purchase);
	}

	/** No store activity runs, so no result is ever this helper's to handle. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void a(Purchase purchase, OnConsumeFinishedListener listener) {
		inventory.purchases.remove(purchase.b());
		listener.a(purchase, new IabResult(OK));
	}

	public void a(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<IabResult> results = new ArrayList<IabResult>();
		for (Purchase purchase : purchases) {
			inventory.purchases.remove(purchase.b());
			results.add(new IabResult(OK));
		}
		listener.a(purchases, results);
	}

	public void a() {
		dispose();
	}

	public void dispose() {
		inventory.purchases.clear();
	}
}
