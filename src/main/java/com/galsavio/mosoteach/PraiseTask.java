/*
 * Likes the given post in the background. On success, after dismissing dialogs, it switches the
 * like icon to its liked state, sets liked, adds one to likeCount, plays the like animation,
 * refreshes the shown counts and sets postChanged. Counts change only after the server accepts the
 * like; on failure the code goes to handleResultCode and the post is left untouched.
 */
package com.galsavio.mosoteach;

import app.response.PostStatsResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

/**
 * 点赞
 *
 */
class PraiseTask extends BaseAsyncTask<Object, Void, PostStatsResponse> {

    final DynamicDetailsActivity activity;

    final PostBean post;

    PraiseTask(DynamicDetailsActivity activity, PostBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    protected PostStatsResponse doInBackground(Object... params) {
        return activity.api.likePost(post.id);
    }

    @Override
    protected void onPostExecute(PostStatsResponse result) {
        activity.dismissDialogs();
        if (result.isSuccess()) {
            activity.setActionIcon(activity.likeText, 2, true);
            post.liked = true;
            post.likeCount = post.likeCount + 1;
            activity.addLikeAnimation(activity.likeText);
            activity.updateActionCounts();
            activity.postChanged = true;
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }

}
