package com.dravezo.sablelaser;

import android.widget.ImageView;

/**
 * Child views cached as a row's tag. extraImage is null for plain rows.
 */
class ShopItemViewHolder {
    ImageView itemImage;
    ImageView frameImage;
    ImageView extraImage;
    ImageView selectedBadge;
}
