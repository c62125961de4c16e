/*
 * Imports interactions from the libraries into the class course on a background thread, keyed by
 * the given title and the activity's clazzCourseId. It closes the screen once the server accepts.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class LeadSubmitTask extends BaseAsyncTask {

    final ForLeadKUEditActivity activity;

    final String title;

    LeadSubmitTask(ForLeadKUEditActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.importInteractionsFromLibraries(title,
                activity.clazzCourseId);
    }

    @Override
    protected void onPostExecute(Object result) {
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            ToastUtil.showResource(R.string.lead_succeed);
            // RESULT_OK is set before finish so the screen that started this one can tell the
            // import succeeded.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // On failure the screen stays open and the code goes to the activity's error handler.
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
