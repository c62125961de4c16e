/*
 * Deletes the current post, activity.post.id, through the api in the background. Loading dialogs
 * are dismissed first. On success, postChanged and postDeleted are both set before
 * finishWithResult runs; on failure the code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;

/**
 * 删除动态
 *
 */
class DeletePostTask extends BaseAsyncTask<Object, Void, ResponseParser> {

    final DynamicDetailsActivity activity;

    DeletePostTask(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResponseParser doInBackground(Object... params) {
        return activity.api.deletePost(activity.post.id);
    }

    @Override
    protected void onPostExecute(ResponseParser result) {
        activity.dismissDialogs();
        if (result.isSuccess()) {
            activity.postChanged = true;
            activity.postDeleted = true;
            activity.finishWithResult();
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }

}
