/*
 * Forwards a swipe-to-refresh gesture on the total analysis screen to the activity's loadData.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class QuizTotalAnalysisRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final QuizTotalAnalysisActivity activity;

    QuizTotalAnalysisRefreshListener(QuizTotalAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
