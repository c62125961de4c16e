/*
 * Fetches the generated cloud tags for the interaction in the background, then stops the loading
 * animation and swaps the label layout for the result layout. A non-empty list fills resultAdapter
 * and turns the title action into the save label, while a null or empty list shows the failure
 * view. Codes 1102, 1103 and 1104 toast, set RESULT_OK and finish; other codes go to the generic
 * handler.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.response.KeywordListParser;
import app.util.ToastUtil;

class CloudLabelLoadTask extends BaseAsyncTask {
    
    CloudLabelLoadTask(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.getCloudTags(activity.interactionId);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Stopped before the success check, so the animation ends on every outcome, error codes
        // included.
        activity.loadingAnimation.stop();
        KeywordListParser response = (KeywordListParser) result;
        if (response.isSuccess()) {
            // The layouts switch before the list is checked, so the result layout is already
            // visible when showFailure runs for an empty list.
            activity.cloudResultLayout.setVisibility(View.VISIBLE);
            
            activity.cloudLabelLayout.setVisibility(View.GONE);
            
            activity.labels = response.keywords;
            if (activity.labels == null || activity.labels.size() == 0) {
                activity.showFailure(true);
            } else {
                activity.resultAdapter.setItemsAndRefresh(activity.labels);
                activity.titleActionView.setText(R.string.save_text);
            }
        } else {
            switch (response.getResultCode()) {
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
                ToastUtil.showResource(R.string.empty_cloud_label);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }
    
    private final IACloudLabelActivity activity;
}
