package com.dravezo.sablelaser;

/**
 * Generated view ids. The same numbered ids serve different layouts. SableLaserActivity casts
 * textView1 to MyTextView and uses button1 as the compass button. ShopActivity casts textView1 to
 * a plain TextView and uses button1 as the buy button.
 */
public final class R$id {
	public static final int LinearLayout1 = 0x7f0a0012;
	public static final int RelativeLayout1 = 0x7f0a0000;
	public static final int button1 = 0x7f0a000c;
	public static final int buttonDuelo = 0x7f0a000f;
	public static final int buttonSolo = 0x7f0a0010;
	public static final int gallery1 = 0x7f0a0013;
	public static final int imageButton1 = 0x7f0a000a;
	public static final int imageButton2 = 0x7f0a000b;
	public static final int imageView1 = 0x7f0a0001;
	public static final int imageView2 = 0x7f0a0002;
	public static final int imageView3 = 0x7f0a0004;
	public static final int imageView4 = 0x7f0a0003;
	public static final int linearLayout1 = 0x7f0a000e;
	public static final int listView1 = 0x7f0a0011;
	public static final int menu_compass = 0x7f0a0019;
	public static final int menu_mostrarDisp = 0x7f0a0018;
	public static final int menu_share = 0x7f0a001a;
	public static final int progressBar1 = 0x7f0a0017;
	public static final int scrollView1 = 0x7f0a000d;
	public static final int textView1 = 0x7f0a0006;
	public static final int textView2 = 0x7f0a0005;
	public static final int textView3 = 0x7f0a0014;
	public static final int textView4 = 0x7f0a0015;
	public static final int textView5 = 0x7f0a0016;
	public static final int viewFuerza = 0x7f0a0009;
	public static final int viewVida = 0x7f0a0007;
	public static final int viewVidaAjena = 0x7f0a0008;
}
