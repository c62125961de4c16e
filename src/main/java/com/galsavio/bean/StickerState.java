/*
 * Mutable state of one sticker: its STATE_ value, level, lock and selection flags, text and style,
 * and the views that display it.
 */
package com.galsavio.bean;

import android.widget.TextView;

import com.galsavio.view.sticker.StickerStyle;
import com.galsavio.view.sticker.StickerView;

public class StickerState {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PENDING = 2;

    public int state = STATE_NORMAL;

    public int level = 1;
    public boolean locked;
    public boolean selected;

    public int index;

    public String text;
    public boolean loaded;
    public int alignment;
    public int colorPosition;
    public TextView textView;
    public StickerStyle style;
    public StickerView view;

    /**
     * Returns state, level and selection to their defaults and drops text, textView and style. It
     * keeps index, locked, loaded, alignment, colorPosition and view as they were.
     */
    public void reset() {
        state = STATE_NORMAL;
        text = null;
        textView = null;
        style = null;

        selected = false;
        level = 1;
    }
}
