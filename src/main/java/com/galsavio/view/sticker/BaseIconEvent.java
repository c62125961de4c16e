package com.galsavio.view.sticker;

import android.view.MotionEvent;

/**
 * What a sticker icon does with a touch; each step does nothing unless overridden.
 */
public abstract class BaseIconEvent
{
    public void onActionDown(StickerView stickerView, MotionEvent event)
    {
    }

    public void onActionMove(StickerView stickerView, MotionEvent event)
    {
    }

    public void onActionUp(StickerView stickerView, MotionEvent event)
    {
    }
}
