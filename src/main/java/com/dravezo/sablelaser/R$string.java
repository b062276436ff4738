package com.dravezo.sablelaser;

/**
 * manual is rendered through Html.fromHtml, so it may contain HTML markup. compartir_apk becomes
 * the share text with a space appended, compartir_et_asunto the subject, and compartir the chooser
 * title. app_name is passed to AcceptThread as its name argument.
 */
public final class R$string {
	public static final int app_name = 0x7f060000;
	public static final int armeria = 0x7f06000a;
	public static final int ataque = 0x7f06000b;
	public static final int bola0 = 0x7f060020;
	public static final int bola1 = 0x7f060021;
	public static final int bola2 = 0x7f060022;
	public static final int bola3 = 0x7f060023;
	public static final int bola4 = 0x7f060024;
	public static final int bola5 = 0x7f060025;
	public static final int bola6 = 0x7f060026;
	public static final int bola7 = 0x7f060027;
	public static final int bola8 = 0x7f060028;
	public static final int buscar_mas = 0x7f060006;
	public static final int cierra_ojos = 0x7f06001d;
	public static final int compartir = 0x7f060016;
	public static final int compartir_apk = 0x7f060017;
	public static final int compartir_et_asunto = 0x7f060018;
	public static final int compass = 0x7f060008;
	public static final int compra_canc = 0x7f060010;
	public static final int compra_ok = 0x7f060012;
	public static final int comprar = 0x7f06000d;
	public static final int duelo = 0x7f060003;
	public static final int duelo0 = 0x7f060029;
	public static final int duelo1 = 0x7f06002a;
	public static final int duelo2 = 0x7f06002b;
	public static final int duelo3 = 0x7f06002c;
	public static final int fuerza_norte = 0x7f060007;
	public static final int has_perd = 0x7f060014;
	public static final int intent_mas = 0x7f06000f;
	public static final int la_fuerza_cont = 0x7f06001b;
	public static final int longitud = 0x7f06000c;
	public static final int manual = 0x7f060013;
	public static final int mostrar_disp = 0x7f060005;
	public static final int nec_sensor = 0x7f06001f;
	public static final int no_compra = 0x7f060011;
	public static final int no_sensor = 0x7f06001e;
	public static final int off = 0x7f060002;
	public static final int on = 0x7f060001;
	public static final int play_again = 0x7f060019;
	public static final int practicar_mas = 0x7f06001c;
	public static final int ready = 0x7f060009;
	public static final int recuerda = 0x7f06001a;
	public static final int serv_no_disp = 0x7f06000e;
	public static final int solo = 0x7f060004;
	public static final int tu_ganas = 0x7f060015;
}
