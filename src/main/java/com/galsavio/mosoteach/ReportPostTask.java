/*
 * Reports a post in the background with the given reason and null as the last argument. The
 * activity's reportTargetId is read when the task runs, not when the task is created. After
 * dialogs are dismissed, success shows a toast and any failure code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 * 举报动态
 *
 */
class ReportPostTask extends BaseAsyncTask<Object, Void, ResponseParser> {

    final DynamicDetailsActivity activity;

    final String postId;
    final String reason;

    /**
     * @param postId
     *            动态id
     * @param reason
     *            举报原因
     */
    ReportPostTask(DynamicDetailsActivity activity, String postId, String reason) {
        this.activity = activity;
        this.postId = postId;
        this.reason = reason;
    }

    @Override
    protected ResponseParser doInBackground(Object... params) {
        return activity.api.reportIllegal(postId, activity.reportTargetId, reason, null);
    }

    @Override
    protected void onPostExecute(ResponseParser result) {
        super.onPostExecute(result);

        activity.dismissDialogs();
        if (result.isSuccess()) {
            ToastUtil.showResource(R.string.report_success_txt);
        } else {
            activity.handleResultCode(result.getResultCode());
        }
    }
}
