/*
 * Loads one post's details in the background. On the main thread it always dismisses dialogs and
 * stops the refresh indicator first, whatever the result. On success it replaces activity.post and
 * sets isOwnPost by comparing the current user's id with the author id. It then binds the post and
 * only after that starts LoadCommentsTask, so comments load against the new post.
 */
package com.galsavio.mosoteach;

import app.response.CirclePostDetailResponse;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 * 加载动态详情
 *
 */
class LoadPostDetailTask extends BaseAsyncTask<Object, Void, CirclePostDetailResponse> {

    final DynamicDetailsActivity activity;

    final String postId;

    /**
     * @param postId
     *            动态id
     */
    LoadPostDetailTask(DynamicDetailsActivity activity, String postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    protected CirclePostDetailResponse doInBackground(Object... params) {
        return activity.api.getCirclePostDetail(postId);
    }

    @Override
    protected void onPostExecute(CirclePostDetailResponse result) {
        activity.dismissDialogs();
        activity.stopRefreshing();

        if (result.isSuccess()) {
            activity.post = result.getPost();
            activity.isOwnPost =
                    MTApp.getInstance().getUserInfo().userId.equals(activity.post.authorId);
            LogUtil.verbose("DynamicDetailsActivity", "this is isok");
            activity.bindPost();
            activity.new LoadCommentsTask().execute(new Void[0]);
        } else if (3001 == result.getResultCode()) {
            activity.showFormattedToast(R.string.post_delete, result.getResultCode());
            activity.postChanged = true;
            activity.postDeleted = true;
            activity.finishWithResult();
        } else if (3002 == result.getResultCode()) {
            activity.showFormattedToast(R.string.post_is_reviewing_txt, result.getResultCode());
            if (activity.post != null) {
                activity.post.reviewFlag = false;
            }
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }
}
