/*
 * Saves the chosen cloud tags, passed in as the key string, in the background while a loading
 * dialog is up. Success toasts, sets RESULT_OK and finishes the activity; code 1101 only shows a
 * toast and leaves the screen open, and other codes go to the activity's generic handler.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import com.galsavio.base.BaseAsyncTask;

import app.api.ResponseParser;
import app.util.ToastUtil;

class CloudLabelSaveTask extends BaseAsyncTask {

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] p) {
        return activity.dataManager.saveTags(key);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            ToastUtil.showResource(R.string.save_succeed);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            switch (response.getResultCode()) {
            case 1101:
                ToastUtil.showResource(R.string.iastorm_not_end_to_cloud_label_result);
                break;
            default:
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }
    
    CloudLabelSaveTask(IACloudLabelActivity activity, String key) {
        this.activity = activity;
        // key is passed unchanged to dataManager.saveTags; this task neither builds nor checks it.
        this.key = key;
    }
    
    private final IACloudLabelActivity activity;
    private final String key;
}
