/*
 * Keeps a copy of the first visible group's header pinned at the top of an expandable list and
 * routes taps on it to the adapter. Scroll callbacks and each layout pass look up the group and
 * child at the first visible row. They ask the FoldableAdapter for a header state and then move,
 * fade or hide the header view to match, and dispatchDraw paints it over the rows. Touches that
 * start and end inside the header's measured bounds are consumed and become fold or select calls
 * on the adapter. The header view, its measured size and the headerShown flag are shared by these
 * paths, and the adapter must implement FoldableAdapter.
 */
package com.galsavio.view.mFoldableListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import app.util.BaseUtils;
import app.util.LogUtil;

public class MListView extends ExpandableListView implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Outside scroll listener. It is kept apart because the list registers itself as its own
     * scroll listener and forwards each callback here.
     */
    private OnScrollListener scrollListener;
    /**
     * Same object as the list adapter, held under the FoldableAdapter interface. It is null until
     * setAdapter runs, and the layout and header paths check for that.
     */
    private FoldableAdapter adapter;
    private View headerView;
    /**
     * Set by refreshHeader and true while the header is fully or partly on screen. It gates both
     * drawing in dispatchDraw and tap handling in dispatchTouchEvent.
     */
    private boolean headerShown;
    /**
     * Header size from the last onMeasure, used both to lay the header out and as the hit area for
     * taps.
     */
    private int headerWidth;
    private int headerHeight;
    private static final int MAX_ALPHA = 255;
    /**
     * Press position recorded on ACTION_DOWN and compared with the release position on ACTION_UP.
     */
    private float downX;
    private float downY;
    private final String TAG = "MListView";
    /**
     * When true, a tap near the left edge of the header selects its group instead of folding it.
     */
    public boolean multiSelectMode = false;
    /**
     * Header state at the last header layout. The value -1 matches no adapter state, so the first
     * layout that has both an adapter and a header view places the header.
     */
    private int lastHeaderState = -1;

    public MListView(Context context) {
        super(context);
        initListView();

    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView();
    }

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView();
    }

    private void initListView() {
        // Registers through super because this class's own setOnScrollListener only stores the
        // listener; calling it here would never hook the list's scroll events.
        super.setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener instead of replacing the internal one, so header tracking
        // keeps running and both scroll callbacks are forwarded to it.
        scrollListener = l;
    }

    public View getmHeaderView() {
        return headerView;
    }

    public void setHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // Fading edges are switched off whenever a header is present; a null header leaves the
            // setting as it was.
            setFadingEdgeLength(0);
        }
        // The new layout pass makes onMeasure measure the new header and onLayout place it.
        this.requestLayout();
    }

    /**
     * Finds the group that owns the first visible row, which is the group the pinned header stands
     * for, and passes it to the adapter's onGroupFoldClick.
     */
    private void foldHeaderGroup() {
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(pos);
        adapter.onGroupFoldClick(this, group);
    }

    /**
     * Finds the header's group the same way but calls the adapter's foldGroup; dispatchTouchEvent
     * uses this for taps in multi-select mode.
     */
    private void selectHeaderGroup() {
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(pos);
        adapter.foldGroup(group);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Runs before the rows see the event, so a tap on the pinned header can be taken here even
     * though a list row lies under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerShown) {
            // Header (or at least part of it) is showing:

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Records the press so ACTION_UP can test whether the whole gesture stayed on
                    // the header.
                    downX = ev.getX();
                    downY = ev.getY();
                    // A press that lands on the pinned header is consumed here.
                    if (downX <= headerWidth && downY <= headerHeight) {
                        return true;
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    float upX = ev.getX();
                    float upY = ev.getY();

                    // Distance moved between press and release on each axis. A tap counts only if
                    // it moved no more than the header's own width and height.
                    float changeX = Math.abs(upX - downX);
                    float changeY = Math.abs(upY - downY);

                    // A tap on the pinned header either selects or folds its group.
                    if (downX <= headerWidth && downY <= headerHeight
                            && upX <= headerWidth && upY <= headerHeight && changeX <= headerWidth && changeY <= headerHeight) {
                        if (headerView != null) {
                            // In multi-select mode, a release left of the dip_60 dimension (in
                            // pixels) selects the group. Any other point on the header folds it.
                            if (multiSelectMode && upX < BaseUtils.getDimenPixelSize(MTApp.getInstance(), R.dimen.dip_60)) {
                                LogUtil.info(TAG, "点击分组头上的.....分组多选...");
                                selectHeaderGroup();
                            } else {
                                LogUtil.info(TAG, "点击分组头上的.....分组多选.  折叠..");
                                foldHeaderGroup();
                            }

                        }
                        // The release is consumed whether or not a header view is set, so the list
                        // never treats it as a click.
                        return true;
                    }

                    break;
                }
            }
        }
        // Events outside the header, moves, cancels, and every event while no header is shown go
        // to the list as usual.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast needs an adapter that also implements FoldableAdapter. Any other
        // ExpandableListAdapter throws ClassCastException here, after super.setAdapter has already
        // run.
        this.adapter = (FoldableAdapter) adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Group-row clicks go to the adapter. A true return tells ExpandableListView to skip its
        // own expand and collapse handling.
        return adapter.onHeaderGroupClick(parent, v, groupPosition, id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The header is not a child of the list, so it is measured by hand with the list's own
        // specs. Its size is cached for layout and hit testing.
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(pos);
        // For a group row the packed child position is -1.
        int child = ExpandableListView.getPackedPositionChild(pos);

        // With no adapter the state equals lastHeaderState, so the header is not re-laid out.
        int headerState = adapter != null ? adapter.getHeaderState(group, child) : lastHeaderState;
        LogUtil.info(TAG, "onLayout     getHeaderState" + headerState);
        // Re-lays the header at the top only when the state differs from the one last laid out;
        // refreshHeader then sets its final position.
        if (headerView != null && adapter != null && headerState != lastHeaderState) {
            lastHeaderState = headerState;
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        refreshHeader(group, child);

    }

    /**
     * Sets headerShown and the header's position and alpha from the adapter's state for the given
     * group and child. With no header, no adapter or no groups it does nothing, leaving
     * headerShown as it was.
     */
    public void refreshHeader(int group, int child) {
        // The cast reaches getGroupCount, which FoldableAdapter lacks; setAdapter received this
        // object as an ExpandableListAdapter.
        if (headerView != null && adapter != null && ((ExpandableListAdapter) adapter).getGroupCount() != 0) {
            int state = adapter.getHeaderState(group, child);

            switch (state) {
                case FoldableAdapter.HEADER_GONE: {
                    headerShown = false;
                    break;
                }

                case FoldableAdapter.HEADER_VISIBLE: {
                    adapter.configureHeaderView(headerView, group, child, MAX_ALPHA);

                    // Skips the layout call when the header already sits at the top.
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }

                    headerShown = true;

                    break;
                }

                // The next group is pushing the header up, so the header is shifted to keep its
                // bottom on the first row's bottom and faded in proportion.
                case FoldableAdapter.HEADER_PUSHED: {
                    View firstView = getChildAt(0);
                    int bottom = firstView.getBottom();
                    int itemHeight = headerView.getHeight();
                    int y;
                    int alpha;

                    // Example: a header 100 px tall and a first-row bottom at 40 give y = 40 - 100
                    // = -60 and alpha = 255 * 40 / 100 = 102 in integer math. A bottom of 100 or
                    // more keeps 0 and 255.
                    if (bottom < itemHeight) {
                        y = bottom - itemHeight;
                        alpha = MAX_ALPHA * (itemHeight + y) / itemHeight;
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }

                    adapter.configureHeaderView(headerView, group, child, alpha);

                    if (headerView.getTop() != y) {
                        headerView.layout(0, y, headerWidth, y + headerHeight);
                    }

                    headerShown = true;

                    break;
                }
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LogUtil.info(TAG, "dispatchDraw  ----" + headerShown);
        super.dispatchDraw(canvas);
        // Drawn after the rows so the header covers them. The adapter can still veto drawing while
        // headerShown is true.
        if (headerShown && adapter.shouldDrawHeader()) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Recomputes the header for whatever row is now first.
     */
    private void updateHeaderFromFirstVisible() {
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        refreshHeader(ExpandableListView.getPackedPositionGroup(pos),
                ExpandableListView.getPackedPositionChild(pos));
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The header is updated before forwarding, so the outside listener sees the header already
        // moved.
        updateHeaderFromFirstVisible();

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll-state changes are only forwarded, because the header depends on position, not
        // scroll state.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * MListView的Adapter的实现者, 需要实现这个接口.
     */
    public interface FoldableAdapter {

        /**
         * 头部不可见.
         */
        public static final int HEADER_GONE = 0;

        /**
         * 头部可见.
         */
        public static final int HEADER_VISIBLE = 1;

        /**
         * 头部正在上移(表示不完全可见).
         */
        public static final int HEADER_PUSHED = 2;

        /**
         * 获取头部的状态,表示头部是否可见. 是头部正在上移,还是不可见这三种状态
         *
         * @param groupPosition 组位置
         * @param childPosition 子项的位置.
         * @return {@link #HEADER_VISIBLE},{@link #HEADER_GONE},
         * {@link #HEADER_PUSHED}
         */
        int getHeaderState(int groupPosition, int childPosition);

        /**
         * 根据传入的{@link android.view.View} ,组位置和子项位置, 配置这些view.
         * 通过传入的alpha,可以配置 View 的外观, 比如进行渐变的动画.
         *
         * @param header        需要配置的头部view
         * @param groupPosition 组位置
         * @param childPosition 子项位置.
         * @param alpha         透明度. 头部完全可见的时候,值为255, 完全不可见的时候,值为0.
         */
        void configureHeaderView(View header, int groupPosition, int childPosition, int alpha);

        /**
         * 根据头部的位置, 来判断是否应该进行绘画, 然后在{@linkplain MListView#dispatchDraw(Canvas)}
         * 方法中进行绘制头部.
         *
         * @return true 进行绘制
         */
        boolean shouldDrawHeader();

        /**
         * 设置头部的组.
         *
         * @param groupPosition 组位置
         * @param childPosition 子项位置
         */
        void setHeaderGroup(int groupPosition, int childPosition);


        /**
         * 重写此方法自定义handleGroupFoldClick
         *
         * @param parent        当前的ExpandableListView.
         * @param groupPosition 折叠的组的位置
         * @return 返回{@true}代表处理, 返回{@false}代表不处理
         */
        boolean onGroupFoldClick(ExpandableListView parent, int groupPosition);


        /**
         * 重写此方法自定义handleGroupClick
         *
         * @param parent        ExpandableList's view 所在的父view.
         * @param v             被点到的view.
         * @param groupPosition 点到的view的 组位置(即第几组)
         * @param id            view点到的 组位置的id.
         * @return 返回{@true}代表处理, 返回{@false}代表不处理
         */
        boolean onHeaderGroupClick(ExpandableListView parent, View v, int groupPosition, long id);


        /**
         * 获取折叠的组的位置的状态
         *
         * @param groupPosition 组位置
         * @return 组的折叠状态
         */
        int getGroupFoldState(int groupPosition);

        /**
         * 组位置{@code groupPosition}处的view折叠
         *
         * @param groupPosition
         */
        void foldGroup(int groupPosition);
    }
}
