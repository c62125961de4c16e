/*
 * Pull-to-refresh listener that stops the refresh spinner as soon as it starts, without loading
 * anything.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class ContactRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ContactActivity activity;

    ContactRefreshListener(final ContactActivity a) {
        activity = a;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
