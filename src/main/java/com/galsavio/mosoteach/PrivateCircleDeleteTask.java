/*
 * Background task that deletes the activity's circle through apiService, with a loading dialog
 * open from onPreExecute until the result arrives. On success the activity finishes with RESULT_OK
 * and an Intent carrying hasDelete set to true and the circle under currentCircle. Otherwise the
 * result code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;

class PrivateCircleDeleteTask extends BaseAsyncTask {

    final PrivateCircleDetailActivity activity;

    PrivateCircleDeleteTask(PrivateCircleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {

        return activity.apiService.deleteCircle(activity.circle.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        // doInBackground's return value arrives here and must be a ResponseParser for this cast to
        // succeed.
        final ResponseParser deleteRep = (ResponseParser) result;
        if (deleteRep.isSuccess()) {
            final Intent intent = new Intent();
            // The caller reading this result can use hasDelete and currentCircle to tell which
            // circle was removed.
            intent.putExtra("hasDelete", true);
            intent.putExtra("currentCircle", activity.circle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.handleResultCode(deleteRep.getResultCode());
        }
    }

}
