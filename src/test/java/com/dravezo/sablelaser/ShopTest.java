/*
 * Runs ShopActivity against its save file and the IabHelper on the test classpath. It checks where
 * the gallery's items come from, what selecting, clicking or going back hands to the game, and how
 * purchases unlock and persist sabers. Each opening of the shop idles the main looper so that
 * posted work has run.
 */
package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.android.vending.billing.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Before
	public void defaultSaber() {
		SableLaserActivity.selectedSaber = 0;
		JugarActivity.selectedShip = null;
	}

	static ShopActivity openShop() {
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shop;
	}

	static void select(ShopActivity shop, int position) {
		shop.gallery.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SaveData saved() throws Exception {
		// The shop keeps one serialized SaveData in the app file Sblslsr; these helpers read and
		// write it directly.
		try (ObjectInputStream in = new ObjectInputStream(RuntimeEnvironment.getApplication().openFileInput("Sblslsr"))) {
			return (SaveData) in.readObject();
		}
	}

	static void save(SaveData data) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("Sblslsr", 0))) {
			out.writeObject(data);
		}
	}

	@Test
	public void theDefaultsOrTheSavedFileFillTheGallery() throws Exception {
		// With no file the gallery holds the 26 default items. A saved file with version 1 and two
		// items is used as it stands.
		assertEquals(26, openShop().gallery.getAdapter().getCount());

		SaveData data = new SaveData();
		data.items = new ArrayList(ShopActivity.createDefaultItems().subList(0, 2));
		data.versionCode = 1;
		save(data);
		assertEquals(2, openShop().gallery.getAdapter().getCount());
	}

	@Test
	public void selectingShowsTheSaberAndClickOrBackHandsItToTheGame() {
		ShopActivity shop = openShop();
		select(shop, 1);
		assertEquals("Anakin", shop.titleText.getText().toString());
		assertEquals("+7", shop.damageText.getText().toString());
		// Length is shown in cm and in rounded inches: 110 / 2.54 ≈ 43.3 gives 43, and 180 / 2.54
		// ≈ 70.9 gives 71.
		assertEquals("110 cm.  \n43 in.", shop.lengthText.getText().toString());
		assertEquals(View.VISIBLE, shop.buyButton.getVisibility());
		assertEquals(shop.getString(R.string.shop_purchase) + " 1.99\u20AC", shop.buyButton.getText().toString());

		// Clicking a saber still for sale keeps the shop open. Going back on item 0, which has no
		// buy button, closes it and hands that item to the game.
		shop.gallery.performItemClick(null, 1, 1);
		assertFalse(shop.isFinishing());
		select(shop, 13);
		assertEquals("180 cm.  \n71 in.", shop.lengthText.getText().toString());
		select(shop, 0);
		assertEquals(View.INVISIBLE, shop.buyButton.getVisibility());
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shop.isFinishing());
		assertSame(shop.items.get(0), JugarActivity.selectedShip);

		shop = openShop();
		shop.gallery.performItemClick(null, 12, 12);
		assertTrue(shop.isFinishing());
		assertSame(shop.items.get(12), JugarActivity.selectedShip);
	}

	@Test
	public void buyingUnpaidFailsAndAPaidSkuIsUnlockedAndSaved() throws Exception {
		ShopActivity shop = openShop();
		select(shop, 1);
		// This SKU isn't marked paid, so buying fails with a toast, item 1 keeps enabled set, and
		// purchasePending is cleared.
		shop.buyButton.performClick();
		assertEquals(shop.getString(R.string.purchase_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(shop.items.get(1).enabled);
		assertFalse(shop.purchasePending);

		// Once s104 is marked paid, buying item 2 clears enabled and hides the lock, and a freshly
		// opened shop reads that back from the file.
		IabHelper.markPaid("s104");
		select(shop, 2);
		shop.buyButton.performClick();
		assertEquals(shop.getString(R.string.purchase_success), ShadowToast.getTextOfLatestToast());
		assertFalse(shop.items.get(2).enabled);
		assertEquals(View.INVISIBLE, shop.lockImage.getVisibility());
		assertFalse(openShop().items.get(2).enabled);

		SaveData data = saved();
		// A saved file with version 0 is rebuilt to the 26 defaults, keeping item 2 bought and
		// item 3 still for sale.
		data.versionCode = 0;
		save(data);
		shop = openShop();
		assertEquals(26, shop.items.size());
		assertFalse(shop.items.get(2).enabled);
		assertTrue(shop.items.get(3).enabled);
	}
}
