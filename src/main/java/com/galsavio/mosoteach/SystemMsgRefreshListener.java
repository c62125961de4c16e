/*
 * Pull-to-refresh handler for the system message list; each swipe refresh calls the activity's
 * reload.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 系统消息刷新监听器
 * <p>
 * 处理系统消息列表的下拉刷新操作。
 * </p>
 */
class SystemMsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
    final CCSystemMsgActivity activity;

    SystemMsgRefreshListener(CCSystemMsgActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.reload();
    }
}
