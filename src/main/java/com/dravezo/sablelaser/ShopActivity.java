/*
 * Runs the saber shop: it builds the item list from a private serialized save file or from
 * built-in defaults, shows it in a gallery, and buys items through IabHelper. Listener objects
 * built with a reference to this activity are wired in onCreate and setupBilling, and the billing
 * state lives in billingHelper, billingReady and purchasePending. The items list is shared state:
 * unlockItem changes it and writes it back to the same file that onCreate reads. An item whose
 * enabled flag is false counts as unlocked, and the back key hands an unlocked selection to
 * JugarActivity.
 */
package com.dravezo.sablelaser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.Base64;
import com.android.vending.billing.IabHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Armeria: muestra los sables disponibles y gestiona su compra dentro de la aplicacion.
 *
 */
public class ShopActivity extends Activity {
	TextView titleText, damageText, lengthText;
	ImageView lockImage;
	ProgressBar progressBar;
	Button buyButton;
	MyGallery gallery;

	/**
	 * List in default order; createDefaultItems addresses entries by index, so that order must be
	 * kept.
	 */
	ArrayList<ShopItem> items;
	/**
	 * Current gallery choice; it can be null, which onKeyDown checks before use.
	 */
	ShopItem selectedItem;

	/**
	 * Passed to launchPurchaseFlow; onActivityResult sends only results with this code to
	 * billingHelper.
	 */
	private final int purchaseRequestCode = 1008;
	/**
	 * Chooses in onBuyClicked between launching a purchase and querying the inventory.
	 */
	boolean billingReady = false;
	boolean purchasePending = false;

	/**
	 * Created lazily by the first buy click, then disposed and set to null in onDestroy.
	 */
	IabHelper billingHelper;
	private IabHelper.OnIabPurchaseFinishedListener purchaseListener = new PurchaseFinishedHandler(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);

		gallery = (MyGallery) findViewById(R.id.gallery1);
		titleText = (TextView) findViewById(R.id.textView1);
		damageText = (TextView) findViewById(R.id.textView3);
		lengthText = (TextView) findViewById(R.id.textView5);
		buyButton = (Button) findViewById(R.id.button1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// unlockItem writes to this same file name, so the two names must stay in step.
		FileInputStream fis = this.openSaveFile("Sblslsr");
		if (fis != null) {
			items = loadItems(fis);
			// A read or cast failure yields null, so a damaged file falls back to the defaults
			// instead of crashing.
			if (items == null)
				items = createDefaultItems();
		} else
			items = createDefaultItems();

		buyButton.setOnClickListener(new BuyClickListener(this));
		gallery.setOnItemSelectedListener(new ShopItemSelectedListener(this));
		gallery.setOnItemClickListener(new ShopItemClickListener(this));

		gallery.setUnselectedAlpha(0.5f);
		gallery.setAdapter(new ShopItemAdapter(this, this));
	}

	/**
	 * Actualiza la orientacion de la pantalla
	 */
	final void updateOrientation() {
		// Pins the requested orientation to the current one, landscape or portrait, until
		// resetPurchase hands it back to the sensor.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Desbloquea un item comprado y lo almacena.
	 * @param sku es el identificador del producto
	 */
	protected void unlockItem(String sku) {
		// Scans every item instead of stopping at the first match, so duplicate names would all be
		// unlocked; setting enabled to false is what marks an item as owned.
		for (int i = items.size() - 1; i >= 0; i--)
			if (items.get(i).name.equals(sku)) {
				items.get(i).enabled = false;
				lockImage.setVisibility(View.INVISIBLE);
			}

		// The whole list is stored together with the current versionCode, so loadItems can tell
		// whether the file came from this build.
		SaveData saveData = new SaveData();
		saveData.items = this.items;
		try {
			saveData.versionCode = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;

			// MODE_PRIVATE replaces the file each time; any failure is only printed, so the unlock
			// stays in memory but may not reach the file.
			FileOutputStream fos = openFileOutput("Sblslsr", MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(fos);
			out.writeObject(saveData);
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Abre el archivo guardado con la informacion de los items.
	 * @param file es el nombre del archivo de donde se lee la informacion de los items
	 * @return Devuelve el archivo como FileInputStream, o null si no existe
	 */
	private FileInputStream openSaveFile(String file) {
		try {
			return openFileInput(file);
		} catch (FileNotFoundException e1) {
			return null;
		}
	}

	/**
	 * Carga la lista de items del archivo.
	 * Si la version de la aplicacion cambio, se toma la lista por defecto
	 * conservando el estado guardado de cada item.
	 * @param fis es el FileInputStream recibido.
	 * @return devuelve la lista de items cargados
	 */
	private ArrayList loadItems(FileInputStream fis) {
		// It stays -1 only if getPackageInfo throws, and in that case the method returns null
		// anyway.
		int versionCode = -1;
		SaveData saveData = null;

		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
			ObjectInputStream inputStream = new ObjectInputStream(fis);
			// A file holding another type fails this cast with ClassCastException, which is caught
			// below.
			saveData = (SaveData) inputStream.readObject();
			inputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				fis.close();
			} catch (IOException e) {
			}
			// Null tells onCreate to use the default list.
			return null;
		}

		ArrayList savedItems = saveData.items;

		// After a version change the saved list is not reused directly: a fresh default list takes
		// each item's enabled flag from the saved item with the same name. For example, a saved
		// s105 with enabled false makes the new s105 unlocked, items new to this build keep their
		// defaults, and saved names no longer listed are dropped.
		if (saveData.versionCode != versionCode) {
			// This also assigns the field; onCreate then assigns the same list again.
			items = createDefaultItems();
			ShopItem item;
			for (int i = items.size() - 1; i >= 0; i--) {
				item = items.get(i);
				for (int j = savedItems.size() - 1; j >= 0; j--)
					if (item.name.equals(((ShopItem) savedItems.get(j)).name)) {
						item.enabled = ((ShopItem) savedItems.get(j)).enabled;
						break;
					}
			}
			return items;
		}

		// Same version, so the stored list is used as is, stored order included.
		return savedItems;
	}

	/**
	 * Crea la lista de item por defecto. (Item que se pueden cargar de entrada
	 * a la armeria)
	 */
	protected static ArrayList createDefaultItems() {
		// Order matters: selectedSaber indexes the first eight entries, and selectedSaber + 12
		// indexes entries 12 to 19, from s113 to s206.
		ArrayList items = new ArrayList();

		items.add(new ShopItem("s101", "Obi Wan", 1f, 8, R.drawable.sable1,
				R.drawable.luz1, -1, 1.99f, true, false));
		items.add(new ShopItem("s103", "Anakin", 1.1f, 7, R.drawable.sable4,
				R.drawable.luz1, -1, 1.99f, true, false));
		items.add(new ShopItem("s104", "Luke Skywalker", 1.2f, 10,
				R.drawable.sable5, R.drawable.luz2, -1, 1.29f, true,
				false));
		items.add(new ShopItem("s105", "Mace Windu", 1.3f, 11,
				R.drawable.sable7, R.drawable.luz4, -1, 1.29f, true,
				false));
		items.add(new ShopItem("s107", "Ki-Adi Mundi", 1.1f, 9,
				R.drawable.sable8, R.drawable.luz5, -1, 1.29f, true,
				false));
		items.add(new ShopItem("s108", "Qui-Gon Jinn", 1.1f, 12,
				R.drawable.sable9, R.drawable.luz2, -1, 1.29f, true,
				false));
		items.add(new ShopItem("s111", "Adi Gallia", .9f, 10,
				R.drawable.sable10, R.drawable.luz3, -1, 1.29f, true,
				false));
		items.add(new ShopItem("s112", "Darth Maul half", .9f, 13,
				R.drawable.sable12, R.drawable.luz3, -1, 1.49f, true,
				false));
		items.add(new ShopItem("s110", "Padawan", .9f, 5, R.drawable.sable6,
				R.drawable.luz7, -1, 1.29f, false, false));
		items.add(new ShopItem("s109", "Obi Wan Kenobi", 1.2f, 15,
				R.drawable.sable2, R.drawable.luz1, -1, 1.99f, true,
				false));
		items.add(new ShopItem("s102", "Darth Vader", 1f, 16,
				R.drawable.sable3, R.drawable.luz3, -1, 1.99f, true,
				false));
		items.add(new ShopItem("s106", "Yoda", .5f, 17, R.drawable.sable11,
				R.drawable.luz2, -1, 1.99f, true, false));
		items.add(new ShopItem("s113", "Kylo Ren", 1.1f, 15,
				R.drawable.sable13, R.drawable.luz3, -1, 1.99f, true,
				false));
		items.add(new ShopItem("s201", "Darth Maul", .9f, 8,
				R.drawable.sable12d, R.drawable.luz3d, R.drawable.luz3d, 1.99f, true, true));
		items.add(new ShopItem("s202", "Bastila Shan", 1f, 8,
				R.drawable.sable3d, R.drawable.luz6d, R.drawable.luz6d, 1.99f, true, true));
		items.add(new ShopItem("s203", "Jastus Farr", .9f, 10,
				R.drawable.sable10d, R.drawable.luz9d, R.drawable.luz9d, 1.99f, true, true));
		items.add(new ShopItem("s204", "Exar Kun", 1f, 9, R.drawable.sable1d,
				R.drawable.luz1d, R.drawable.luz1d, 1.99f, true, true));
		items.add(new ShopItem("s205", "Imperial Knight", 1.1f, 7,
				R.drawable.sable4d, R.drawable.luz10d, R.drawable.luz10d, 1.99f, true, true));
		items.add(new ShopItem("s206", "Siri Tachi", 1.2f, 10,
				R.drawable.sable5d, R.drawable.luz9d, R.drawable.luz9d, 1.99f, true, true));
		items.add(new ShopItem("s207", "Leia Organa", 1.1f, 8,
				R.drawable.sable7d, R.drawable.luz4d, R.drawable.luz4d, 1.99f, true, true));
		items.add(new ShopItem("s209", "Tenel Ka", 1.1f, 12,
				R.drawable.sable8d, R.drawable.luz1d, R.drawable.luz1d, 1.99f, true, true));
		items.add(new ShopItem("s208", "Yoda dbl", .5f, 15,
				R.drawable.sable11d, R.drawable.luz2d, R.drawable.luz2d, 1.99f, true, true));
		items.add(new ShopItem("s210", "Jacen Solo", 1.1f, 16,
				R.drawable.sable9d, R.drawable.luz2d, R.drawable.luz2d, 1.99f, true, true));
		items.add(new ShopItem("s211", "Lowbacca", 1.2f, 17,
				R.drawable.sable2d, R.drawable.luz8d, R.drawable.luz8d, 1.99f, true, true));
		items.add(new ShopItem("s212", "Padawan dbl", 1f, 4, R.drawable.sable6d,
				R.drawable.luz7d, R.drawable.luz7d, 1.49f, false, true));
		items.add(new ShopItem("s301", "Arguiniano", 1.3f, 22,
				R.drawable.sable9d, R.drawable.luz7d, R.drawable.luz9d, 2.99f, true, true));

		((ShopItem) items.get(SableLaserActivity.selectedSaber)).enabled = false;
		((ShopItem) items.get(SableLaserActivity.selectedSaber + 12)).enabled = false;

		// The two items picked from selectedSaber are now unlocked. selectedSaber is 0 to 7, so
		// one of the first eight items and one of indexes 12 to 19 are always free. For
		// selectedSaber 3 these are s105 and s203. The static value is 0 until SableLaserActivity
		// sets it.
		return items;
	}

	/**
	 * Al pulsar atras, pasa el sable seleccionado al juego si esta desbloqueado y cierra la armeria.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A locked selection leaves JugarActivity.selectedShip unchanged. All other keys return false
		// without calling super.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// The null check covers the case where no item has been chosen; a locked or missing
			// choice still closes the shop.
			if (selectedItem != null)
				if (!selectedItem.enabled)
					JugarActivity.selectedShip = selectedItem;
			finish();
			return true;
		}
		return false;
	}

	/**
	 * Configura el objeto que se conecta con el Google Tiendas para realizar compras.
	 */
	private void setupBilling() {
		// Shown while the asynchronous setup started below runs.
		progressBar.setVisibility(View.VISIBLE);
		final String cipherText = "G2AH8o6sHtxKZVmuRO9X0PaMphZuMbK40wL3XVrG8UCqiC19GHxdlU467fVm2OG0XWcTIKRqbgepkWqDrIblva5Zn+bQNUc5jWLeHaWYE1g/TVUIDnI/IyRjTxIhgabHj1lLe8QL+6kS9EiKT/sZhWmSFU08yoMjDTtYHbOmp+ziQ3kRftjYrzG9zNf50OYsFUCebczYQTjTdPXrWxMnWPuRFc5Xlbd2CHnt6RrnAkpDKK+8x94vwqDh2M0Ahs/+4tifE1rWa9KwQLCWZTY076BdBlSkfQQOt15uEf4pgOh7KOogEl1YZowD2c7KBuaAj2K3O8yYcsGvCPn48Veas6QDrLG0KWEG0p1n2Pv9O1SL14As9bZmXCLXRGMkmtm7Q6eQSHotmpZ/4K/mTfX51NO5zEMgodWWFHQcMBq00pqoB1oan1lsFuSpsjqES6GzPWnjBwqPYIlymPLi7RlADRN/Bcs9NqowqXLMtgbL/yZz4vaIYnuDPsl50C19Vit02zElVUPsMgJRU3pxmnRQEg==";

		String s = null;
		try {
			String key = "CHANGEME";
			// Decrypts the Base64 text with DES in ECB mode, using the key's bytes in the platform
			// default charset; the plaintext becomes IabHelper's second argument.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			SecretKeySpec skSpec = new SecretKeySpec(key.getBytes(), "DES");
			cipher.init(Cipher.DECRYPT_MODE, skSpec);
			s = new String(cipher.doFinal(Base64
					.decode(cipherText)));
		} catch (Exception ex) {
			// On any failure s stays null and is still passed to IabHelper.
			ex.printStackTrace();
		}

		billingHelper = new IabHelper(this, s);

		// startSetup returns at once; its outcome arrives in BillingSetupListener.
		billingHelper
				.startSetup(new BillingSetupListener(this));
	}

	/**
	 * Se realiza invocar el objeto de compra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// IabHelper needs this result to finish its purchase flow; other codes, or a result that
		// arrives after billingHelper was disposed, go to super.
		if (requestCode == purchaseRequestCode && billingHelper != null)
			billingHelper.handleActivityResult(requestCode,
					resultCode, data);
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Consulta el inventario de compras ya realizadas.
	 */
	final void queryInventory() {
		progressBar.setVisibility(View.VISIBLE);
		// false asks IabHelper not to fetch product details as well; the answer arrives in
		// InventoryQueryListener.
		billingHelper.queryInventoryAsync(false,
				new InventoryQueryListener(this));
	}

	/**
	 * Al presionar "comprar": configura el cobro, lanza la compra o consulta el inventario.
	 */
	final void onBuyClicked() {

		// The first click only starts setup. A purchase needs a later click once billingReady is
		// true, and until then each click queries the inventory again. Launching also requires
		// selectedItem to be non-null.
		if (billingHelper == null)
			setupBilling();
		else if (billingReady)
			billingHelper.launchPurchaseFlow(this, selectedItem.name,
					purchaseRequestCode, purchaseListener);

		else
			queryInventory();
	}

	/**
	 * Resetea la compra.
	 */
	final void resetPurchase() {
		// Releases the purchase lock: the gallery can move again and orientation goes back to the
		// sensor, undoing updateOrientation.
		purchasePending = false;
		gallery.setStuck(false);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	/**
	 * Se muestra los mensajes Toast.
	 */
	void showToast(CharSequence message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Se destruye el billingHelper (objeto de compra de google).
	 */
	@Override
	protected void onDestroy() {
		// dispose unbinds the billing service; setting the field to null makes onActivityResult
		// skip it from then on.
		super.onDestroy();

		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}
}
