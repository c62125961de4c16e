/*
 * Follows one circle in the background for the recommendation screen. On success it reports
 * RESULT_OK and closes the activity; otherwise the result code goes to the activity's shared
 * handler.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

/**
 * 加入圈子 AsyncTask
 */
class CircleJoinTask extends BaseAsyncTask {
    final CircleRecommendListActivity activity;
    final String circleId;

    CircleJoinTask(CircleRecommendListActivity activity, String circleId) {
        this.activity = activity;
        this.circleId = circleId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the main thread; onPostExecute casts the returned value to ResponseParser.
        return activity.circleManager.followCircle(circleId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }

}
