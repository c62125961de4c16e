package com.galsavio.view.contactListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose section header rows stick to the top: the header of the section being
 * scrolled through is drawn over the top of the list, and the next header pushes it up and out.
 */
public class PinnedSectionListView extends ListView
{
    public interface PinnedSectionAdapter extends ListAdapter
    {
        /**
         * Whether rows of this view type are section headers.
         */
        boolean isItemPinned(int viewType);
    }

    /**
     * The listener set by the screen; PinnedScrollListener passes every event on to it.
     */
    OnScrollListener scrollListener;
    private final PinnedScrollListener pinnedScrollListener = new PinnedScrollListener(this);
    private final DataSetObserver dataObserver = new AdapterDataObserver(this);
    private ListAdapter observedAdapter;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionListView(Context context)
    {
        super(context);
        super.setOnScrollListener(pinnedScrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setOnScrollListener(pinnedScrollListener);
    }

    public static boolean isPinnedViewType(ListAdapter adapter, int viewType)
    {
        if (adapter instanceof HeaderViewListAdapter)
        {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemPinned(viewType);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener)
    {
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        if (observedAdapter != null)
        {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null)
        {
            adapter.registerDataSetObserver(dataObserver);
        }
        hidePinnedView();
        super.setAdapter(adapter);
    }

    /**
     * The nearest header row at or above position, or -1.
     */
    int findSectionPosition(int position)
    {
        ListAdapter adapter = getAdapter();
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--)
        {
            if (isPinnedViewType(adapter, adapter.getItemViewType(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Pins the header at sectionPosition, pushed up by the next header if that one has reached it.
     */
    void configurePinnedView(int sectionPosition, int firstVisibleItem, int visibleItemCount)
    {
        if (pinnedView == null || pinnedPosition != sectionPosition)
        {
            View recycled = pinnedView;
            pinnedView = getAdapter().getView(sectionPosition, recycled, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = sectionPosition;
        }
        pinnedOffset = 0;
        ListAdapter adapter = getAdapter();
        for (int i = 1; i < visibleItemCount && firstVisibleItem + i < adapter.getCount(); i++)
        {
            int position = firstVisibleItem + i;
            if (position > sectionPosition && isPinnedViewType(adapter, adapter.getItemViewType(position)))
            {
                View next = getChildAt(i);
                int top = next.getTop() - getPaddingTop();
                if (top < pinnedView.getHeight())
                {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    void hidePinnedView()
    {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    /**
     * Rebuilds the pinned header for the rows now shown, after the data changed.
     */
    void refreshPinnedView()
    {
        hidePinnedView();
        ListAdapter adapter = getAdapter();
        if (adapter != null && getChildCount() > 0)
        {
            pinnedScrollListener.onScroll(this, getFirstVisiblePosition(), getChildCount(),
                    adapter.getCount());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        if (changed && pinnedView != null)
        {
            // A new width needs a new measure of the header.
            post(new RefreshRunnable(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (pinnedView != null)
        {
            canvas.save();
            canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
