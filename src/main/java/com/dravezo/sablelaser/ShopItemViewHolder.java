package com.dravezo.sablelaser;

import android.widget.ImageView;

/**
 * Child views cached as a row's tag. mirrorImage is null for plain rows.
 */
class ShopItemViewHolder {
    ImageView hiltImage;
    ImageView bladeImage;
    ImageView mirrorImage;
    ImageView lockImage;
}
