/*
 * Fetches the followed circles for the given id and lists them in the note editor. On success the
 * activity's circles list is cleared and refilled, and a new CircleShareAdapter is built on it
 * each time. Failures go to the activity's result-code handler.
 */
package com.galsavio.mosoteach;

import app.adapter.CircleShareAdapter;
import app.response.CircleListResponse;

import com.galsavio.base.BaseAsyncTask;

/**
 * 获取圈子
 * 
 */
class CircleShareNotesLoadTask extends BaseAsyncTask {
    final CircleShareNotesActivity activity;
    final String circleId;

    CircleShareNotesLoadTask(CircleShareNotesActivity activity, String circleId) {
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.activity.dataManager.listFollowedCircles(this.circleId);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // This is dismissed before the check, so the dialog closes on both outcomes.
        activity.dismissDialogs();
        CircleListResponse response = (CircleListResponse) result;
        if (response.isSuccess()) {
            activity.circles.clear();
            activity.circles.addAll(response.getCircles());
            activity.circleAdapter = new CircleShareAdapter(activity, activity.circles);
            activity.circleListView.setAdapter(activity.circleAdapter);
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }

}
