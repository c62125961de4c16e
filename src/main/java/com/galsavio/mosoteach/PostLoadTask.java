/*
 * Fetches a circle post's detail for TimeLineActivity in the background, using the given text as
 * the lookup key. It then either opens DynamicDetailsActivity with the post or passes the result
 * code to the activity.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import com.galsavio.base.BaseAsyncTask;

import app.response.CirclePostDetailResponse;

class PostLoadTask extends BaseAsyncTask {

    final TimeLineActivity activity;
    /**
     * The argument passed to getCirclePostDetail, fixed at construction.
     */
    final String text;

    PostLoadTask(TimeLineActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.api.getCirclePostDetail(text);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs close before the outcome is handled, on both success and failure.
        activity.dismissDialogs();
        // The cast assumes getCirclePostDetail always returns a CirclePostDetailResponse.
        CirclePostDetailResponse response = (CirclePostDetailResponse) result;
        if (response.isSuccess()) {
            Intent intent = new Intent(activity, DynamicDetailsActivity.class);
            intent.putExtra("miPost", response.getPost());
            activity.startActivity(intent);
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
