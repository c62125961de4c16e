package com.galsavio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the image and item detail screens. setScroll(false) stops paging by touch, e.g.
 * while tags are edited on a page.
 */
public class MIViewPager extends ViewPager
{
    private boolean scrollable = true;

    public MIViewPager(Context context)
    {
        super(context);
    }

    public MIViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setScroll(boolean scrollable)
    {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return scrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return scrollable && super.onTouchEvent(event);
    }
}
