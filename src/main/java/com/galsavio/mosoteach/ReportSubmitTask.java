/*
 * Sends a report on a resource in a course, with its content and reason, from a background thread.
 * On success it shows a confirmation toast and closes the report screen.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class ReportSubmitTask extends BaseAsyncTask {

    final DynamicReportActivity activity;

    final String courseId;

    final String resourceId;

    final String content;

    final String reason;

    ReportSubmitTask(DynamicReportActivity activity, String courseId, String resourceId,
            String content, String reason) {
        this.activity = activity;
        this.courseId = courseId;
        this.resourceId = resourceId;
        this.content = content;
        this.reason = reason;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.manager.reportIllegal(courseId, resourceId, content, reason);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are dismissed before the result is checked, so they close on success and failure
        // alike.
        activity.dismissDialogs();
        ResponseParser baseResponse = (ResponseParser) result;
        if (baseResponse.isSuccess()) {
            ToastUtil.showResource(R.string.report_success_txt);
            activity.finish();
        } else {
            // On failure the screen stays open and the code goes to the activity's handler.
            activity.handleResultCode(baseResponse.getResultCode());
        }
    }
}
