// Stand-in for the store's billing service, which can't be had here: the purchases it holds.
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean b(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase a(String sku) {
		return purchases.get(sku);
	}
}
