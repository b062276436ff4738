// Stand-in for the store's billing service, which can't be had here: one purchase.
package com.android.vending.billing;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String b() {
		return sku;
	}
}
