/*
 * Pull-to-refresh on the result screen runs the activity's filter again with the tag currently
 * selected, so the list reloads without changing the chosen tag.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class ResultRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final IAStormResultActivity3 activity;

    ResultRefreshListener(IAStormResultActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        this.activity.filterByTag(this.activity.selectedTag);
    }
}
