/*
 * Starts cloud-tag generation for the current interaction in the background and, on success,
 * stores the returned keywords in cloudWords for the activity's handler to reveal one by one. A
 * null or empty list shows the failure view instead. Failure codes 1101, 1102 and 1103 toast a
 * message, set RESULT_OK and close the screen, 1104 goes straight to the result view, and any
 * other code goes to the activity's generic handler.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import com.galsavio.base.BaseAsyncTask;

import app.response.KeywordResponse;
import app.util.ToastUtil;

class CloudLabelListLoadTask extends BaseAsyncTask {

    CloudLabelListLoadTask(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.startCloudTags(activity.interactionId);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        KeywordResponse response = (KeywordResponse) result;
        if (response.isSuccess()) {
            activity.cloudWords = response.keywords;
            if (activity.cloudWords == null || activity.cloudWords.size() == 0) {
                activity.showFailure(true);
            } else {
                // Message 1 starts the loop in CloudLabelTimerHandler, which shows one word per
                // second from the activity's current wordIndex.
                activity.handler.sendEmptyMessage(1);
            }
        } else {
            switch (response.getResultCode()) {
            case 1101:
                ToastUtil.showResource(R.string.empty_cloud_label);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1102:
                ToastUtil.showResource(R.string.iastorm_not_end_to_cloud_label);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1103:
                ToastUtil.showResource(R.string.iastorm_result_count_donot_ten);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1104:
                activity.showResult();
                break;
            default:
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }
    
    private final IACloudLabelActivity activity;

}
