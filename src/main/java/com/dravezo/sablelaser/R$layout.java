package com.dravezo.sablelaser;

/**
 * Generated layout ids; main backs SableLaserActivity, shop backs ShopActivity.
 */
public final class R$layout {
	public static final int columna = 0x7f030000;
	public static final int columnad = 0x7f030001;
	public static final int columnad_gal = 0x7f030002;
	public static final int columnag = 0x7f030003;
	public static final int compass = 0x7f030004;
	public static final int fila = 0x7f030005;
	public static final int juego = 0x7f030006;
	public static final int main = 0x7f030007;
	public static final int shop = 0x7f030008;
}
