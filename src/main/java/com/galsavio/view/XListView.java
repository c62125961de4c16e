/*
 * Puts a zero-height header holding a spinner and a hint at the top of the list. While the list is
 * at its top, finger moves resize that header. On release, a header taller than the ready height
 * enters the refreshing state and stays at that height until stopRefresh collapses it. The
 * load-more footer is added the first time setPullLoadEnable is called. Tapping it shows the
 * loading state and calls onLoadMore, and stopLoadMore returns it to normal. While refreshing,
 * touches get plain ListView handling.
 */
package com.galsavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsavio.mosoteach.R;

/**
 * A ListView with pull-to-refresh: pulling down at the top opens a header, and releasing it once
 * it is tall enough calls onRefresh and shows a spinner until stopRefresh. With pull-load enabled,
 * a footer at the end calls onLoadMore when tapped.
 */
public class XListView extends ListView
{
    public interface XListViewListener
    {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so the header opens slower than the finger moves.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private XListViewListener listener;
    private final LinearLayout header;
    private final TextView headerHint;
    private final ProgressBar headerProgress;
    /**
     * 60 dp in pixels, which is 180 px at density 3.
     */
    private final int headerReadyHeight;
    private final XListViewFooter footer;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean footerAdded;
    /**
     * -1 means no gesture is being tracked. Every action other than DOWN and MOVE resets it.
     */
    private float lastY = -1;

    public XListView(Context context)
    {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        headerReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(GONE);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        header.addView(headerProgress);
        header.addView(headerHint);
        // Height 0 keeps the header hidden until it is pulled.
        header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so taps on the header are ignored by the list.
        addHeaderView(header, null, false);
        footer = new XListViewFooter(context);
    }

    public void setXListViewListener(XListViewListener listener)
    {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable)
    {
        pullRefreshEnabled = enable;
        if (!enable)
        {
            // Collapses a partly pulled header but leaves a refresh in progress untouched.
            setHeaderHeight(0);
        }
    }

    /**
     * Adds the load-more footer on first use; disabling hides its content.
     */
    public void setPullLoadEnable(boolean enable)
    {
        pullLoadEnabled = enable;
        // The footer is added only once. Later calls just show or hide its content, and taps do
        // nothing while it is disabled.
        if (!footerAdded)
        {
            footerAdded = true;
            addFooterView(footer, null, false);
            footer.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (pullLoadEnabled && listener != null)
                    {
                        // The loading state is set before the callback, so a listener that calls
                        // stopLoadMore from inside onLoadMore leaves the footer in the normal
                        // state.
                        footer.setState(XListViewFooter.STATE_LOADING);
                        listener.onLoadMore();
                    }
                }
            });
        }
        if (enable)
        {
            footer.showContent();
            footer.setState(XListViewFooter.STATE_NORMAL);
        }
        else
        {
            footer.hideContent();
        }
    }

    public void stopRefresh()
    {
        refreshing = false;
        headerProgress.setVisibility(GONE);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    public void stopLoadMore()
    {
        footer.setState(XListViewFooter.STATE_NORMAL);
    }

    private int getHeaderHeight()
    {
        // Uses the height from the layout params, not the measured height, so it holds the last
        // value set even before layout.
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height)
    {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        // Negative heights are clamped to 0, so pushing up can close the header but never go past
        // closed.
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Pulling is ignored while disabled or while a refresh runs.
        if (!pullRefreshEnabled || refreshing)
        {
            return super.onTouchEvent(event);
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Raw screen y, so scrolling the list does not shift the reference point.
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // When DOWN was not seen, the first move starts tracking with a zero delta.
                if (lastY == -1)
                {
                    lastY = event.getRawY();
                }
                float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // The header grows when the top row is showing and the finger moves down. Once the
                // header is open, moving up shrinks it before the list scrolls.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0))
                {
                    // Finger travel is divided by 1.8 and truncated. A 90 px move adds 50 px.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderHeight() > headerReadyHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Keeps the list at its top while the header changes height.
                    setSelection(0);
                    // Consumed, so the list does not also scroll.
                    return true;
                }
                break;
            default:
                // UP, CANCEL and any other action settle the header.
                lastY = -1;
                if (getHeaderHeight() > headerReadyHeight)
                {
                    refreshing = true;
                    setHeaderHeight(headerReadyHeight);
                    headerProgress.setVisibility(VISIBLE);
                    headerHint.setText(R.string.xlistview_header_hint_loading);
                    if (listener != null)
                    {
                        listener.onRefresh();
                    }
                }
                else
                {
                    // Short of the threshold, the header collapses without a refresh.
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
