package com.dravezo.sablelaser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Datos de la armeria guardados en un archivo local.
 * Lleva un ArrayList de items comprado, desbloqueados, y la version de la aplicacion.
 */
public class SaveData implements Serializable{
	/**
	 * Serialized whole; changing fields makes old files unreadable, so defaults load.
	 */
	protected ArrayList items;
	/**
	 * A mismatch with the installed versionCode makes loadItems rebuild from the defaults.
	 */
	protected int versionCode;
}
