/*
 * Saves a note post in the background and handles the outcome. On success it returns RESULT_OK and
 * closes the activity. On failure it collects the names of the circles the server reports as
 * failed and picks a toast by result code: 1101 uses the general failure text, 1102 the
 * no-write-permission text, and any other code goes to the activity's result-code handler.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import java.util.ArrayList;

import app.response.FailedCircleResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

/**
 * 发表 AsyncTask
 *
 */
class CircleShareNotesSubmitTask extends BaseAsyncTask {
    final CircleShareNotesActivity activity;
    final String noteId;
    final String title;
    final String content;
    final String type;

    CircleShareNotesSubmitTask(CircleShareNotesActivity activity, String noteId, String title, String content, String type) {
        this.activity =activity;
        this.noteId = noteId;
        this.title = title;
        this.content = content;
        this.type = type;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.saveBlogPost(noteId, title, content, type);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        FailedCircleResponse response = (FailedCircleResponse) result;
        if (response.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            ArrayList<String> failedNames = new ArrayList<String>();
            // When failed circles are returned with a code other than 1101 or 1102, the general
            // failure toast shows before the result code is handled.
            if (null != response.getFailedCircles() && response.getFailedCircles().size() > 0) {
                for (int i = 0; i < response.getFailedCircles().size(); i++) {
                    failedNames.add(response.getFailedCircles().get(i).name);
                }
                // Codes 1101 and 1102 are skipped here because each shows its own toast below, so
                // the same names do not appear twice.
                if (response.getResultCode() != 1101 && response.getResultCode() != 1102) {
                    ToastUtil.showWithDuration(String.format(BaseUtils
                            .getAppString(R.string.failed_circle_txt), activity.joinWithComma(failedNames)), 1000);
                }
            }

            // Example: code 1102 with failed circles A and B shows the no-write text filled with
            // their names joined by joinWithComma. With no failed circles, 1101 and 1102 show no
            // toast.
            if (response.getResultCode() == 1101) {
                if (failedNames.size() > 0) {
                    ToastUtil.showWithDuration(String.format(BaseUtils
                            .getAppString(R.string.failed_circle_txt), activity.joinWithComma(failedNames)), 1000);
                }
            } else if (response.getResultCode() == 1102) {
                // EX1102 权限
                if (failedNames.size() > 0) {
                    ToastUtil.showWithDuration(String.format(BaseUtils
                            .getAppString(R.string.failed_circle_no_write_txt), activity.joinWithComma(failedNames)), 1000);
                }
            } else {
                activity.handleResultCode(response.getResultCode());
            }
        }
    }

}
