/*
 * Pull-to-refresh handler: action 2 reloads only the homework, and every other action reloads
 * everything.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final HWTeamListActivity activity;

	SwipeRefreshListener(HWTeamListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (2 == activity.action) {
			activity.loadHomework();
		} else {
			activity.reloadAll();
		}
	}

}
