/*
 * Lays all visible children side by side. The first child is as wide as the row, and the rest sit
 * past its right edge. Sliding is done by scrolling the layout's content horizontally, with
 * scrollX kept between 0 and the total width of the trailing children. onInterceptTouchEvent
 * claims a gesture once it is clearly horizontal, and onTouchEvent then moves the content with the
 * finger. On release, the content snaps open or closed through a Scroller that computeScroll steps
 * frame by frame. The open flag changes at the start of each snap, and the listener hears about
 * each real change only once.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose content slides left to uncover the buttons behind it. The first child is the
 * content and fills the row; the others (such as a delete button) sit to its right. A swipe that
 * uncovers more than half of them opens the panel, otherwise it closes again.
 */
public class SlidingDeleteLayout extends ViewGroup
{
    /**
     * Either form of each callback may be implemented; the layout form passes on to the view form.
     */
    public interface PanelListener
    {
        /**
         * The cast picks the View overload, so this forwards the call rather than recursing.
         */
        default void onPanelOpened(SlidingDeleteLayout layout)
        {
            onPanelOpened((View) layout);
        }

        default void onPanelClosed(SlidingDeleteLayout layout)
        {
            onPanelClosed((View) layout);
        }

        /**
         * The empty defaults let an implementer override only the callbacks it needs.
         */
        default void onPanelOpened(View view)
        {
        }

        default void onPanelClosed(View view)
        {
        }

        default void onPanelSlide(View view, float slideOffset)
        {
        }
    }

    /**
     * Runs the 250 ms settle animation. computeScroll reads its positions each frame.
     */
    private final Scroller scroller;
    /**
     * The minimum finger travel before a move counts as a swipe.
     */
    private final int touchSlop;
    private PanelListener panelListener;
    private boolean swipeEnabled = true;
    /**
     * The target state, set when a snap starts rather than when its animation ends.
     */
    private boolean open;
    private boolean dragging;
    /**
     * lastX is the previous finger x. Each move scrolls by the difference from it.
     */
    private float downX, downY, lastX;

    public SlidingDeleteLayout(Context context)
    {
        this(context, null);
    }

    public SlidingDeleteLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPanelListener(PanelListener listener)
    {
        panelListener = listener;
    }

    public void enableSwipe()
    {
        swipeEnabled = true;
    }

    /**
     * Also shuts an open panel at once.
     */
    public void disableSwipe()
    {
        swipeEnabled = false;
        if (open)
        {
            closeWithoutAnimation();
        }
    }

    public boolean isOpen()
    {
        return open;
    }

    public void open()
    {
        smoothScrollTo(getMenuWidth());
        // The flag, and the listener call, come at once, while the animation is still running.
        setOpen(true);
    }

    public void close()
    {
        smoothScrollTo(0);
        setOpen(false);
    }

    public void closeWithoutAnimation()
    {
        // Stops a running animation so that computeScroll cannot scroll the content back out.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        setOpen(false);
    }

    private void setOpen(boolean value)
    {
        // This return keeps repeated open or close calls from notifying the listener again.
        if (open == value)
        {
            return;
        }
        open = value;
        if (panelListener != null)
        {
            if (open)
            {
                panelListener.onPanelOpened(this);
            }
            else
            {
                panelListener.onPanelClosed(this);
            }
        }
    }

    private int getMenuWidth()
    {
        int width = 0;
        // Starts at 1 to skip the content and uses measured widths, so the result is 0 before the
        // first measure. For example, buttons of 80 and 60 px with the 60 px one GONE give 80.
        for (int i = 1; i < getChildCount(); i++)
        {
            if (getChildAt(i).getVisibility() != GONE)
            {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    private void smoothScrollTo(int x)
    {
        // startScroll takes a distance, not a target. From 60 to 160 it scrolls +100, and from 160
        // to 0 it scrolls -160.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll()
    {
        // While the scroller is still moving, each frame scrolls to its position and requests the
        // next frame.
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            if (i == 0)
            {
                // The content is exactly as wide as the row, and its measured height becomes the
                // row height used by the other children.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            }
            else
            {
                // Trailing children may be at most as wide as the row and must be exactly as tall
                // as the content.
                measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
            {
                continue;
            }
            // Trailing children start at x = row width, off screen, and only come into view as
            // scrollX grows.
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (!swipeEnabled)
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe needs horizontal travel past the slop that also exceeds the vertical
                // travel. With slop 16, dx 20 and dy 5 start a drag, while mostly vertical moves
                // are left to the parent.
                float dx = Math.abs(event.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY))
                {
                    dragging = true;
                    // Resets the reference here so the content does not jump by the slop distance.
                    lastX = event.getX();
                    // Stops the parent from taking the gesture, for example to scroll the list.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!swipeEnabled)
        {
            return super.onTouchEvent(event);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                // Consumes DOWN so the later moves arrive here even when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX. For example, scrollX 0 with lastX 300 and
                // the finger at 260 gives 40.
                int x = (int) (getScrollX() + lastX - event.getX());
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                lastX = event.getX();
                if (panelListener != null && getMenuWidth() > 0)
                {
                    // Reports the fraction open, from 0 to 1. The width check above prevents
                    // dividing by zero.
                    panelListener.onPanelSlide(this, (float) getScrollX() / getMenuWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The threshold is half the menu width. With 160 px of buttons, 81 opens the panel
                // and 80 closes it.
                if (getScrollX() > getMenuWidth() / 2)
                {
                    open();
                }
                else
                {
                    close();
                }
                return true;
            default:
                return true;
        }
    }
}
