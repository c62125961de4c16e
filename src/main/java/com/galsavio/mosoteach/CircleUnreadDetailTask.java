/*
 * Fetches the detail of one circle post by id on a background thread. On success it opens the post
 * detail screen, marked as coming from the unread list. A failure goes to the activity's
 * result-code handler.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import app.response.CirclePostDetailResponse;
import com.galsavio.base.BaseAsyncTask;

class CircleUnreadDetailTask extends BaseAsyncTask {
    private final String postId;

    final CircleUnreadMsgActivity activity;

    CircleUnreadDetailTask(final CircleUnreadMsgActivity a, final String id) {
        this.activity = a;
        this.postId = id;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return activity.dataManager.getCirclePostDetail(postId);
    }

    @Override
    protected void onPostExecute(final Object result) {
        // Dialogs are dismissed first, so they close on both the success and the failure path.
        activity.dismissDialogs();
        final CirclePostDetailResponse response = (CirclePostDetailResponse) result;
        if (response.isSuccess()) {
            final Intent intent = new Intent(activity, DynamicDetailsActivity.class);
            // The extra carries the activity's selectedMessage, not the fetched response, so
            // selectedMessage must already be set when this task finishes.
            intent.putExtra("miPost", activity.selectedMessage);
            intent.putExtra("comeFromUnread", true);
            activity.startActivity(intent);
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
