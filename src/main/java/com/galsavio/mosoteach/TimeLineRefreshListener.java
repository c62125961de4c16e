/*
 * Pull-to-refresh handler for the timeline. It sets isLoading and clears searchKey so the next
 * load replaces the list from the first page, using an empty id when no circle is selected.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class TimeLineRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TimeLineActivity owner;

    TimeLineRefreshListener(TimeLineActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onRefresh() {
        owner.isLoading = true;
        owner.searchKey = null;
        if (owner.selectedCircle == null) {
            owner.loadTimeline("");
        } else {
            owner.loadTimeline(owner.selectedCircle.id);
        }
    }
}
