package com.galsavio.view.sticker;

/**
 * Hears a tap on a sticker.
 */
public abstract class OnStickerClickListener
{
    public abstract void onStickerClicked(Sticker sticker);
}
