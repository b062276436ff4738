/*
 * Updates the shop's detail panel whenever the gallery selection changes. It records selectedItem
 * and the row's lockImage, and shows address as the title, width as damage, and the length in
 * centimetres and inches. A priced buy button appears only for items whose enabled flag is true.
 */
package com.dravezo.sablelaser;

import android.view.View;
import android.widget.AdapterView;

class ShopItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ShopActivity shop;
	
    ShopItemSelectedListener(ShopActivity shop) {
    	this.shop = shop;
    }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		shop.selectedItem = shop.items.get(position);

		// The view can be null, and then lockImage keeps its previous value.
		if (view != null) {
			shop.lockImage = ((ShopItemViewHolder)view.getTag()).lockImage;
		}
		
		shop.titleText.setText(shop.selectedItem.address);
		shop.damageText.setText( "+" + Integer.toString(shop.selectedItem.width));
		
		// ratio is in metres and is doubled for locked items. For example, a ratio of 0.5 on a
		// locked item gives 100 cm, and 100/2.54 rounds to 39 in.
		float lengthCm = shop.selectedItem.ratio * 100f;
		if (shop.selectedItem.locked) {
			lengthCm *= 2.f;
		}
		shop.lengthText.setText( Integer.toString(Math.round(lengthCm)) + " cm.  \n"
				+ Integer.toString(Math.round(lengthCm/2.54f)) + " " + "in." );
		
		// scale is shown as the price in euros after the purchase label.
		if (shop.selectedItem.enabled) {
			shop.buyButton.setText(shop.getString(R.string.shop_purchase) + " " + 
					Float.toString(shop.selectedItem.scale) + "" + "\u20AC");
			shop.buyButton.setVisibility(View.VISIBLE);
		}
		else {
			shop.buyButton.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
