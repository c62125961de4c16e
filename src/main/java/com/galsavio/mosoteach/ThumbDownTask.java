/*
 * Thumbs down the given post in the background. On success, after dismissing dialogs, it sets the
 * thumb-down button to its active state, marks thumbedDown, adds one to thumbDownCount, plays the
 * like animation on that view, refreshes the shown counts and sets postChanged. On failure the
 * code goes to handleResultCode and the post is unchanged.
 */
package com.galsavio.mosoteach;

import app.response.EmptyResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

/**
 * 踩一下
 *
 */
class ThumbDownTask extends BaseAsyncTask<Object, Void, EmptyResponse> {
    final DynamicDetailsActivity activity;
    final PostBean post;

    ThumbDownTask(DynamicDetailsActivity activity, PostBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    protected EmptyResponse doInBackground(Object... params) {
        return activity.api.thumbDownPost(post.id);
    }

    @Override
    protected void onPostExecute(EmptyResponse result) {
        activity.dismissDialogs();
        if (result.isSuccess()) {
            activity.updateButtonState(activity.thumbDownView, 2, true);
            post.thumbedDown = true;
            post.thumbDownCount = post.thumbDownCount + 1;
            activity.addLikeAnimation(activity.thumbDownView);
            activity.updateActionCounts();
            activity.postChanged = true;
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }

}
