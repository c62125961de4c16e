/*
 * Swipe-to-refresh listener that reloads the rank list by calling loadRank on the activity each
 * time the gesture fires.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class QuizRankRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final QuizRankListActivity activity;

    QuizRankRefreshListener(QuizRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRank();
    }

}
