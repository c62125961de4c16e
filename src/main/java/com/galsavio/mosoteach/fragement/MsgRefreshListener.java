/*
 * Reloads the message list through loadMessages whenever the user pulls the swipe-refresh layout
 * down.
 */
package com.galsavio.mosoteach.fragement;

import android.support.v4.widget.SwipeRefreshLayout;

// SUPPRESS CHECKSTYLE
class MsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MsgFragment fragment;

    MsgRefreshListener(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh () {
        fragment.loadMessages();
    }

}
