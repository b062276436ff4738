/*
 * Picking an item whose enabled flag is false makes it JugarActivity.selectedShip and closes the
 * shop. Taps on items with enabled set do nothing here.
 */
package com.dravezo.sablelaser;

import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
	final ShopActivity shop;
	
    ShopItemClickListener(ShopActivity shop) {
    	this.shop = shop;
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!shop.items.get(position).enabled) {
			JugarActivity.selectedShip = shop.items.get(position);
			shop.finish();
		}
	}
}
