/*
 * Shows TeamPlanEditActivity's count hint once the list has scrolled more than one item height
 * past its top, and hides it otherwise.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AbsListView;

class TeamPlanEditScrollListener implements AbsListView.OnScrollListener {

    final TeamPlanEditActivity owner;

    TeamPlanEditScrollListener(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (owner.contentView == null) {
            // The first scroll callback only caches the first child view, so the hint is not
            // updated until the next callback.
            owner.contentView = owner.listView.getChildAt(0);
        } else {
            if (firstVisibleItem == 0) {
                // With itemHeight 100, a top of -150 shows the hint and a top of -80 hides it.
                if (owner.contentView.getTop() < (-owner.itemHeight)) {
                    owner.setViewVisibility(owner.countHintView, View.VISIBLE);
                } else {
                    owner.setViewVisibility(owner.countHintView, View.GONE);
                }
            } else {
                owner.setViewVisibility(owner.countHintView, View.VISIBLE);
            }
        }
    }
}
