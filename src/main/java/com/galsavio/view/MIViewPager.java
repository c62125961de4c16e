package com.galsavio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the image and item detail screens.
 */
public class MIViewPager extends ViewPager
{
    public MIViewPager(Context context)
    {
        super(context);
    }

    public MIViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
