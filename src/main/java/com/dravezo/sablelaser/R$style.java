package com.dravezo.sablelaser;

/**
 * Generated ids of the app theme and its base theme.
 */
public final class R$style {
	public static final int AppBaseTheme = 0x7f080000;
	public static final int AppTheme = 0x7f080001;
}
