/*
 * Reloads on a pull-to-refresh by calling doSearch with null; the cast picks the String parameter
 * form for that null argument.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 圈子列表刷新监听器实现
 */
class CircleManageRefreshListener implements
        SwipeRefreshLayout.OnRefreshListener {

    final CircleManageActivity activity;

    CircleManageRefreshListener(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.doSearch((String) null);
    }

}
