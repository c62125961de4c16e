package com.galsavio.view.sticker;

import android.view.MotionEvent;

/**
 * Dragging the icon zooms and turns the selected sticker about its centre.
 */
public class ZoomIconEvent extends BaseIconEvent
{
    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event)
    {
        stickerView.zoomAndRotateCurrentSticker(event);
    }
}
