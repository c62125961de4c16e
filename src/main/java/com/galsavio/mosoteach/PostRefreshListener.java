/*
 * Pull-to-refresh listener that sets refreshComments and reloads the post by its id. activity.post
 * must already be loaded, because its id is read directly.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新监听器
 *
 */
class PostRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final DynamicDetailsActivity activity;

    PostRefreshListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshComments = true;
        activity.loadPost(activity.post.id);
    }

}
