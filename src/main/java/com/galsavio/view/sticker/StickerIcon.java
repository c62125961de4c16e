/*
 * Holds one corner button: its drawable, which corner of the selected sticker it sits on, and the
 * event that handles touches on it. StickerView sets x and y to that corner on each draw, then
 * draws the icon as a square and hit-tests it as a circle, both sized by half the drawable's
 * larger intrinsic side.
 */
package com.galsavio.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A button drawn on a corner of the selected sticker; touches on it go to its event.
 */
public class StickerIcon
{
    /**
     * Values index the corner order of Sticker.getMappedCorners; StickerView reads corners[gravity
     * * 2] and corners[gravity * 2 + 1].
     */
    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int LEFT_BOTTOM = 2;
    public static final int RIGHT_BOTTOM = 3;

    private final Drawable drawable;
    private final int gravity;
    private BaseIconEvent iconEvent;
    /**
     * Set by StickerView's dispatchDraw, so hit tests use the positions from the last draw.
     */
    float x, y;

    public StickerIcon(Drawable drawable, int gravity)
    {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(BaseIconEvent event)
    {
        iconEvent = event;
    }

    BaseIconEvent getIconEvent()
    {
        return iconEvent;
    }

    int getGravity()
    {
        return gravity;
    }

    float getRadius()
    {
        return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
    }

    void draw(Canvas canvas)
    {
        int half = (int) getRadius();
        drawable.setBounds((int) x - half, (int) y - half, (int) x + half, (int) y + half);
        drawable.draw(canvas);
    }

    boolean contains(float px, float py)
    {
        float dx = px - x;
        float dy = py - y;
        float radius = getRadius();
        return dx * dx + dy * dy <= radius * radius;
    }
}
