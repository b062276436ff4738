// Stand-in for the store's billing helper, which can't be had here: hands on to the JDK's decoder.
package com.android.vending.billing;

public class Base64 {
	public static byte[] decode(String source) {
		return java.util.Base64.getDecoder().decode(source);
	}
}
