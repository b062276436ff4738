package com.dravezo.sablelaser;

/**
 * Generated ids of raw resources. Values follow alphabetical name order, so adding a file shifts
 * the ids after it.
 */
public final class R$raw {
	public static final int choque = 0x7f040000;
	public static final int choquesimple = 0x7f040001;
	public static final int fiasco = 0x7f040002;
	public static final int fin = 0x7f040003;
	public static final int fuerza = 0x7f040004;
	public static final int girolento = 0x7f040005;
	public static final int giromedio = 0x7f040006;
	public static final int girorapido = 0x7f040007;
	public static final int laserball = 0x7f040008;
	public static final int off = 0x7f040009;
	public static final int on = 0x7f04000a;
	public static final int ow = 0x7f04000b;
	public static final int ow2 = 0x7f04000c;
	public static final int quieto = 0x7f04000d;
	public static final int rayos = 0x7f04000e;
	public static final int scream = 0x7f04000f;
	public static final int win = 0x7f040010;
}
