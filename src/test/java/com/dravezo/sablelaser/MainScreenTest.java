/*
 * Launches the main menu with a fixed ANDROID_ID and checks its default saber and the manual's
 * drag scrolling. It also checks that the SHOP button opens the shop, and covers the options
 * menu's discoverable request, compass and share chooser.
 */
package com.dravezo.sablelaser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	SableLaserActivity main;

	@Before
	public void launch() {
		main = Phone.launchMain("9774d56d682e549b");
	}

	@Test
	public void manualShowsADragScrollsItAndTheShopOpens() {
		// The expected index is 0xb % 8 = 3, picked from the ANDROID_ID given at launch.
		assertEquals(0xb % 8, SableLaserActivity.selectedSaber);
		assertTrue(main.manualText.getText().toString().startsWith("How to play"));

		View scroll = main.findViewById(R.id.scrollView1);
		float before = main.manualText.scrollOffset;
		long now = SystemClock.uptimeMillis();
		// A down at y 300 then a move to 280 is a 20 px drag upwards, which must raise the
		// manual's scrollOffset by exactly 20.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 280, 0));
		assertEquals(before + 20, main.manualText.scrollOffset, 0.001f);

		main.findViewById(R.id.button1).performClick();
		assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuAsksDiscoverableOpensCompassAndShares() {
		ShadowActivity shadow = shadowOf(main);
		shadow.clickMenuItem(R.id.menu_mostrarDisp);
		// From the menu, discoverability is started as a plain activity, unlike the DUEL button's
		// request for a result.
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, shadow.getNextStartedActivity().getAction());

		shadow.clickMenuItem(R.id.menu_compass);
		assertEquals(CompassActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		shadow.clickMenuItem(R.id.menu_share);
		// Sharing wraps a text intent in a chooser titled compartir; the text is compartir_apk
		// followed by one space.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(main.getText(R.string.compartir), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getText(R.string.compartir_apk) + " ", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(main.getText(R.string.compartir_et_asunto).toString(), share.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
