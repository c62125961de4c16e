/*
 * Wraps a replaceable drawable as a sticker whose size is the drawable's intrinsic size.
 */
package com.galsavio.view.sticker;

import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable, such as the rendered card text.
 */
public class StickerStyle extends Sticker
{
    private Drawable drawable;

    public StickerStyle(Drawable drawable)
    {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable()
    {
        return drawable;
    }

    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
    }

    @Override
    public int getWidth()
    {
        // With no drawable the size is 0 by 0, and Sticker.draw skips it.
        return drawable == null ? 0 : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight()
    {
        return drawable == null ? 0 : drawable.getIntrinsicHeight();
    }
}
