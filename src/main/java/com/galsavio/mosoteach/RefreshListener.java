/*
 * Swipe-to-refresh resets pageIndex to 0 and reloads the current circle. This is the same field
 * BlueCountHandler counts upward.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	DiscoverCircleDynamicActivity activity;
	RefreshListener(DiscoverCircleDynamicActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onRefresh()
	{
		activity.pageIndex = 0;
		activity.reloadCurrentCircle();
	}
}
