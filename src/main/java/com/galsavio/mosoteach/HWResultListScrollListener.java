/*
 * Shows the load-more comments entry once the list has been scrolled to its end and comes to rest,
 * and hides the soft keyboard when the user starts dragging. onScroll sets the activity's
 * scrolling flag, and onScrollStateChanged consumes that flag and clears it on the next idle
 * state.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AbsListView;

class HWResultListScrollListener implements AbsListView.OnScrollListener
{

    final HWResultActivityV2 activity;
    
    HWResultListScrollListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底部并停止时显示加载更多评论的入口
        if (activity.scrolling && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            
            // The entry is shown only when the root comment's anonymous flag is set; teamPlanId
            // "Y" picks the open-comment view, anything else the closed-comment one.
            if (activity.commentAdapter.getRootComment().anonymous) {
                if ("Y".equals(activity.homework.teamPlanId)) {
                    activity.commentUploadMoveText.setVisibility(View.VISIBLE);
                    activity.commentUploadMoveText.setOnClickListener(activity.commentClickListener);
                } else {
                    activity.closeCommentUploadMoveText.setVisibility(View.VISIBLE);
                    activity.closeCommentUploadMoveText.setOnClickListener(activity.commentClickListener);
                }
            }
            // Cleared after each idle state, so the entry logic runs again only after another
            // scroll reaches the end.
            activity.scrolling = false;
        }

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Relies on inputMethodManager having been set on the activity before the first drag.
            activity.inputMethodManager.hideSoftInputFromWindow(activity
                    .getWindow().peekDecorView().getWindowToken(), 0);
        }

    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // Example: with items 10 to 19 visible out of 20, 10 + 10 = 20, so the last row is
        // showing; an empty list with 0 items never sets the flag.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
                && totalItemCount > 0) {
            activity.scrolling = true;
        }
    }
}
