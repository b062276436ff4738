package com.dravezo.sablelaser;

/**
 * Generated color ids, numbered independently of the alphabetical field order.
 */
public final class R$color {
	public static final int amarillo = 0x7f070006;
	public static final int azul = 0x7f070004;
	public static final int gris_claro = 0x7f070001;
	public static final int naranja = 0x7f070005;
	public static final int negro = 0x7f070000;
	public static final int rojo = 0x7f070002;
	public static final int verde = 0x7f070003;
}
