package com.galsavio.view.sticker;

import android.view.MotionEvent;

/**
 * Tapping the icon removes the selected sticker.
 */
public class DeleteIconEvent extends BaseIconEvent
{
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event)
    {
        stickerView.removeCurrentSticker();
    }
}
