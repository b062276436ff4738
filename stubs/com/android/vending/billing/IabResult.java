// Stand-in for the store's billing service, which can't be had here: a response code.
package com.android.vending.billing;

public class IabResult {
	private final int response;

	IabResult(int response) {
		this.response = response;
	}

	public int a() {
		return response;
	}

	public boolean c() {
		return response == 0;
	}

	public boolean d() {
		return !c();
	}
}
