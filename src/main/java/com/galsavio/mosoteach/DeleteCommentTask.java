package com.galsavio.mosoteach;

import app.api.BaseResponse;
import app.util.ToastUtils;
import com.galsavio.base.BaseAsyncTask;

/**
 * 删除评论
 *
 */
class DeleteCommentTask extends BaseAsyncTask<Object, BaseResponse> {

    final DynamicDetailsActivity activity;

    final String commentId;

    /**
     * @param commentId
     *            评论id
     */
    DeleteCommentTask(DynamicDetailsActivity activity, String commentId) {
        this.activity = activity;
        this.commentId = commentId;
    }

    /**
     * Runs off the main thread. Only the API call happens here.
     */
    @Override
    protected BaseResponse doInBackground(Object... params) {
        return activity.api.deleteComment(commentId);
    }

    /**
     * On success the adapter is only asked to redraw; the comment data itself is not changed here.
     */
    @Override
    protected void onPostExecute(BaseResponse result) {
        super.onPostExecute(result);
        if (result.isSuccess()) {
            activity.adapter.notifyDataSetChanged();
        } else {
            switch (result.getResultCode()) {
                // Result code 1102 gets its own toast instead of the generic result-code handling.
                case 1102:
                    ToastUtils.showResource(R.string.comment_not_delete);
                    break;
                default:
                    activity.handleResultCode(result.getResultCode());
                    break;
            }
        }
    }

}
