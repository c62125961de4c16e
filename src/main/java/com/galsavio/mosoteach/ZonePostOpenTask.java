/*
 * Fetches a post's detail by the given text for UserZoneActivity. It then opens
 * DynamicDetailsActivity with the post and waits for a result under request code 1. Failures go to
 * the result-code handler.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import com.galsavio.base.BaseAsyncTask;

import app.response.CirclePostDetailResponse;

class ZonePostOpenTask extends BaseAsyncTask {

    final String           text;
    final UserZoneActivity activity;

    ZonePostOpenTask(UserZoneActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.userManager.getCirclePostDetail(text);
    }

    @Override
    protected void onPostExecute(Object result) {

        // Dialogs close before either outcome is handled.
        activity.dismissDialogs();
        CirclePostDetailResponse response = (CirclePostDetailResponse) result;
        if (response.isSuccess()) {
            Intent intent = new Intent(activity, DynamicDetailsActivity.class);
            intent.putExtra("miPost", response.getPost());
            activity.startActivityForResult(intent, 1);
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
