package com.dravezo.sablelaser;

/**
 * Generated ids, assigned in alphabetical name order, so adding a drawable can shift the values
 * after it. ShopActivity.createDefaultItems refers to these ids. The d-suffixed sable and luz
 * entries belong to the items whose last constructor flag is true. Entries without the suffix
 * belong to the items where that flag is false.
 */
public final class R$drawable {
	public static final int bola = 0x7f020000;
	public static final int candado = 0x7f020001;
	public static final int corazon = 0x7f020002;
	public static final int darth = 0x7f020003;
	public static final int fondo_stars = 0x7f020004;
	public static final int ic_launcher = 0x7f020005;
	public static final int ic_menu_compass = 0x7f020006;
	public static final int ic_menu_manage = 0x7f020007;
	public static final int ic_menu_share = 0x7f020008;
	public static final int ic_menu_view = 0x7f020009;
	public static final int luz1 = 0x7f02000a;
	public static final int luz10 = 0x7f02000b;
	public static final int luz10d = 0x7f02000c;
	public static final int luz1d = 0x7f02000d;
	public static final int luz2 = 0x7f02000e;
	public static final int luz2d = 0x7f02000f;
	public static final int luz3 = 0x7f020010;
	public static final int luz3d = 0x7f020011;
	public static final int luz4 = 0x7f020012;
	public static final int luz4d = 0x7f020013;
	public static final int luz5 = 0x7f020014;
	public static final int luz5d = 0x7f020015;
	public static final int luz6 = 0x7f020016;
	public static final int luz6d = 0x7f020017;
	public static final int luz7 = 0x7f020018;
	public static final int luz7d = 0x7f020019;
	public static final int luz8 = 0x7f02001a;
	public static final int luz8d = 0x7f02001b;
	public static final int luz9 = 0x7f02001c;
	public static final int luz9d = 0x7f02001d;
	public static final int mano = 0x7f02001e;
	public static final int rayos = 0x7f02001f;
	public static final int sable1 = 0x7f020020;
	public static final int sable10 = 0x7f020021;
	public static final int sable10d = 0x7f020022;
	public static final int sable11 = 0x7f020023;
	public static final int sable11d = 0x7f020024;
	public static final int sable12 = 0x7f020025;
	public static final int sable12d = 0x7f020026;
	public static final int sable13 = 0x7f020027;
	/**
	 * sable13 has no d variant; only the single "Kylo Ren" item uses it.
	 */
	public static final int sable1d = 0x7f020028;
	public static final int sable2 = 0x7f020029;
	public static final int sable2d = 0x7f02002a;
	public static final int sable3 = 0x7f02002b;
	public static final int sable3d = 0x7f02002c;
	public static final int sable4 = 0x7f02002d;
	public static final int sable4d = 0x7f02002e;
	public static final int sable5 = 0x7f02002f;
	public static final int sable5d = 0x7f020030;
	public static final int sable6 = 0x7f020031;
	public static final int sable6d = 0x7f020032;
	public static final int sable7 = 0x7f020033;
	public static final int sable7d = 0x7f020034;
	public static final int sable8 = 0x7f020035;
	public static final int sable8d = 0x7f020036;
	public static final int sable9 = 0x7f020037;
	public static final int sable9d = 0x7f020038;
}
