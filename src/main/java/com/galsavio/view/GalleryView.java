package com.galsavio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the image and item detail screens.
 */
public class GalleryView extends ViewPager
{
    public GalleryView(Context context)
    {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
