package com.galsavio.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A picture placed on a StickerView. Its matrix maps the picture's own rectangle, (0, 0) to
 * (width, height), onto the view; moving, zooming and turning the sticker change only the matrix.
 */
public abstract class Sticker
{
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix()
    {
        return matrix;
    }

    public void draw(Canvas canvas)
    {
        Drawable drawable = getDrawable();
        if (drawable == null)
        {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Whether the view point (x, y) falls on the sticker.
     */
    public boolean contains(float x, float y)
    {
        if (!matrix.invert(inverse))
        {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * The four corners on the view, in the order left-top, right-top, left-bottom, right-bottom, as
     * x, y pairs.
     */
    public float[] getMappedCorners()
    {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public float[] getMappedCenter()
    {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }
}
