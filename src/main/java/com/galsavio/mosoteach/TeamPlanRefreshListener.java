/*
 * Swipe-to-refresh listener that asks TeamPlanActivity to reload its data whenever the user pulls
 * down.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class TeamPlanRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final TeamPlanActivity owner;

    TeamPlanRefreshListener(TeamPlanActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onRefresh() {
        owner.reload();
    }
}
