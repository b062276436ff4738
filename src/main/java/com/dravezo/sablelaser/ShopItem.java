/*
 * Serializable record of one shop entry: a name, an address string, a ratio and a scale, a size
 * and position, and locked and enabled flags. Every field is fixed at construction except enabled.
 */
package com.dravezo.sablelaser;

import java.io.Serializable;

public class ShopItem implements Serializable
{
    protected final String name, address;
    protected final float ratio, scale;
    protected boolean enabled;
    protected final boolean locked;
    protected final int width, height, posX, posY;
    public ShopItem(String name, String address, float ratio, int w, int h, int x, int y, float scale, boolean enabled, boolean locked)
    {
        this.name = name;
        this.address = address;
        this.ratio = ratio;
        this.width = w;
        this.height = h;
        this.posX = x;
        this.posY = y;
        this.scale = scale;
        this.enabled = enabled;
        this.locked = locked;
    }
}
