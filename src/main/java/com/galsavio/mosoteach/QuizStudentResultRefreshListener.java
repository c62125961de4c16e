/*
 * Forwards a swipe-to-refresh gesture on the student result screen to the activity's
 * reloadContent.
 */
package com.galsavio.mosoteach;

import android.support.v4.widget.SwipeRefreshLayout;

class QuizStudentResultRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final QuizStudentResultActivity activity;

    QuizStudentResultRefreshListener(QuizStudentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadContent();
    }
}
