package com.galsavio.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;

/**
 * The Class DeleteCcTask.
 */
public class DeleteCcTask extends BitmapDrawable
{

    /** The filter cache. */
    private HashMap<Integer, LightingColorFilter> filterCache;

    /** The alpha. */
    private int alpha;

    /** The tint. */
    private int tint;

    /**
     * 构造方法<br>
     * Instantiates a new tint drawable.
     * 
     * @param resources
     *            the resources
     * @param bitmap
     *            the bitmap
     * @param tint
     *            the tint
     */
    public DeleteCcTask(Resources resources, Bitmap bitmap, int tint)
    {
        super(resources, bitmap);
        // One filter per distinct tint value. Entries are never removed, so the map grows with
        // each new tint.
        filterCache = new HashMap<Integer, LightingColorFilter>();
        setTint(tint);
    }

    /**
     * 构造方法<br>
     * Instantiates a new tint drawable.
     * 
     * @param resources
     *            the resources
     * @param drawable
     *            the drawable
     * @param tint
     *            the tint
     */
    public DeleteCcTask(Resources resources, int drawable, int tint)
    {
        this(resources, BitmapFactory.decodeResource(resources, drawable), tint);
        setTint(tint);
    }

    /**
     * Sets the color to filter with.
     * 
     * @param tint
     *            the new color tint
     */
    @Override
    public void setTint(int tint)
    {
        this.tint = tint;
        // LightingColorFilter ignores alpha, so the tint's alpha is kept here for the paint.
        alpha = Color.alpha(tint);
        if (filterCache.get(tint) == null)
        {
            // Multiply by tint and add 0: white pixels take the tint colour, black stays black.
            filterCache.put(tint, new LightingColorFilter(tint, 0));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.graphics.drawable.BitmapDrawable#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas)
    {
        Paint paint = getPaint();
        // Recreates the filter if the cache has none for the current tint.
        LightingColorFilter filter = filterCache.get(tint);
        if (filter == null)
        {
            filter = new LightingColorFilter(tint, 0);
            filterCache.put(tint, filter);
        }
        paint.setColorFilter(filter);
        paint.setAlpha(alpha);
        super.draw(canvas);
    }
}
