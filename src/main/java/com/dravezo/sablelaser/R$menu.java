package com.dravezo.sablelaser;

/**
 * Generated id of the options menu SableLaserActivity inflates.
 */
public final class R$menu {
	public static final int sable_laser = 0x7f090000;
}
