/*
 * Favourites a post in the background through the detail activity's api. On success it marks the
 * post as favourited, raises its count and refreshes the screen; otherwise it passes the result
 * code to the activity.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

import app.response.PostStatsResponse;

/**
 * 收藏帖子
 */
class CollectPostTask extends BaseAsyncTask<Object, Void, PostStatsResponse> {
    final DynamicDetailsActivity activity;
    final PostBean post;

    CollectPostTask(DynamicDetailsActivity activity, PostBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    protected PostStatsResponse doInBackground(Object... params) {
        // Only the network call runs off the UI thread.
        return activity.api.favoritePost(post.id);
    }

    @Override
    protected void onPostExecute(PostStatsResponse result) {
        activity.dismissDialogs();
        if (result.isSuccess()) {
            activity.setActionIcon(activity.collectText, 1, true);
            post.favorited = true;
            // The count is raised locally instead of being fetched again, for example 4 becomes 5.
            post.favoriteCount = post.favoriteCount + 1;
            activity.addLikeAnimation(activity.collectText);
            activity.updateActionCounts();
            // Records that the post was changed on this screen.
            activity.postChanged = true;
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }
}
