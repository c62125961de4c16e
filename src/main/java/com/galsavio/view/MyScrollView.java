/*
 * Forwards each scroll position change to one optional listener, passing the new and old
 * horizontal and vertical offsets.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener.
 */
public class MyScrollView extends ScrollView
{
    public interface ScrollListener
    {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    public MyScrollView(Context context)
    {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * A new listener replaces the old one, and null stops the calls.
     */
    public void setOnScrollChangeListener(ScrollListener listener)
    {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        // super runs first, so the view's own scroll handling is done before the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
        {
            scrollListener.onScroll(l, t, oldl, oldt);
        }
    }
}
