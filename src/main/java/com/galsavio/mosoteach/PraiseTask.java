package com.galsavio.mosoteach;

import app.response.ActionResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

/**
 * 点赞
 *
 */
class PraiseTask extends BaseAsyncTask<Object, ActionResponse> {

    final DynamicDetailsActivity activity;

    final PostBean post;

    PraiseTask(DynamicDetailsActivity activity, PostBean post) {
        this.activity = activity;
        this.post = post;
    }

    @Override
    protected ActionResponse doInBackground(Object... params) {
        return activity.api.praisePost(post.id);
    }

    /**
     * The count is increased locally by one rather than reloaded. The fields are set before
     * updateActionCounts runs, and postChanged is set so the change is reported later.
     */
    @Override
    protected void onPostExecute(ActionResponse result) {
        activity.dismissDialogs();
        if (result.isSuccess()) {
            activity.updateButtonState(activity.praiseView, 1, true);
            post.praised = true;
            post.praiseCount = post.praiseCount + 1;
            activity.addLikeAnimation(activity.praiseView);
            activity.updateActionCounts();
            activity.postChanged = true;
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }

}
