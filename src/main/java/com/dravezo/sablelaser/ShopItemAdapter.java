package com.dravezo.sablelaser;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter over shop.items. Rows are recycled through ShopItemViewHolder tags.
 */
public class ShopItemAdapter extends BaseAdapter {
	final ShopActivity shop;
	private Activity activity;
	
	public ShopItemAdapter(ShopActivity shop, Activity a) {
		this.shop = shop;
		activity = a;
	}

	public int getCount() {
		return shop.items.size();
	}

	/**
	 * Returns the position, not the ShopItem. Listeners read shop.items directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
    	ShopItem itemState = shop.items.get(position);
		
		ShopItemViewHolder viewHolder;
		// The layout is chosen by locked only when inflating. mirrorImage is looked up only in the
		// lock layout and stays null in the plain one.
		if (convertView == null) {
			viewHolder = new ShopItemViewHolder();
			if (itemState.locked) {
				view = View.inflate(activity, R.layout.shop_item_lock, null);
				viewHolder.mirrorImage = (ImageView)view.findViewById(R.id.shop_item_lock);
			}
			else {
				view = View.inflate(activity, R.layout.shop_item, null);
			}
			viewHolder.hiltImage = (ImageView)view.findViewById(R.id.shop_item_image);
			viewHolder.bladeImage = (ImageView)view.findViewById(R.id.shop_item_frame);
			viewHolder.lockImage = (ImageView)view.findViewById(R.id.shop_item_selected);
		    view.setTag(viewHolder);
		}
		else {
			viewHolder = (ShopItemViewHolder)convertView.getTag();
			view = convertView;
		}
		
		// height, posX and posY hold drawable resource ids here.
		viewHolder.hiltImage.setImageResource(itemState.height);
		viewHolder.bladeImage.setImageResource(itemState.posX);
		if (itemState.locked) {
			viewHolder.mirrorImage.setImageResource(itemState.posY);
		}
		// The hilt is raised above the blade, then the padlock above both when enabled.
		viewHolder.hiltImage.bringToFront();
		if (itemState.enabled) {
			viewHolder.lockImage.setVisibility(View.VISIBLE);
			viewHolder.lockImage.bringToFront();
		}
		else {
			viewHolder.lockImage.setVisibility(View.INVISIBLE);
		}
		
	    return view;
	}
}
