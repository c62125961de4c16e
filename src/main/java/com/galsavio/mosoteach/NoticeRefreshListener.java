/*
 * Pull-to-refresh handler that reloads the notice list in CCNoticeActivity each time the user
 * swipes down.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class NoticeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final CCNoticeActivity activity;

    NoticeRefreshListener(CCNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNoticeList();
    }
}
