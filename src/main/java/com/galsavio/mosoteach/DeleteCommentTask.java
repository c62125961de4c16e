/*
 * Deletes one comment through the activity's api on a background thread and reacts on the main
 * thread. On success it only calls notifyDataSetChanged on the comment adapter; this task does not
 * change the adapter's data itself.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 * 删除评论
 *
 */
class DeleteCommentTask extends BaseAsyncTask<Object, Void, ResponseParser> {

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

    @Override
    protected ResponseParser doInBackground(Object... params) {
        return activity.api.deleteCircleComment(commentId);
    }

    @Override
    protected void onPostExecute(ResponseParser result) {
        super.onPostExecute(result);
        if (result.isSuccess()) {
            activity.commentAdapter.notifyDataSetChanged();
        } else {
            // Result code 1102 shows the comment_not_delete message. Every other failure code goes
            // to the activity's shared handleResultCode.
            switch (result.getResultCode()) {
                case 1102:
                    ToastUtil.showResource(R.string.comment_not_delete);
                    break;
                default:
                    activity.handleResultCode(result.getResultCode());
                    break;
            }
        }
    }

}
