/*
 * Fetches the cloud-tag quota for the activity's interactionId in the background while a loading
 * dialog is shown. On success it copies availableCount, authLevel and authPhase into surplusTimes,
 * dailyTimes and awardState and refreshes the analyze button; any failure code goes to the
 * activity's generic handler.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;

import app.response.AuthStatus;

class CloudLabelInfoLoadTask extends BaseAsyncTask {

    CloudLabelInfoLoadTask(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.getCloudTagInfo(activity.interactionId);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // The dialog is dismissed before the result is inspected, so it closes on both branches.
        activity.dismissDialogs();
        AuthStatus authStatus = (AuthStatus) result;
        if (authStatus.isSuccess()) {
            activity.surplusTimes = authStatus.availableCount;
            activity.dailyTimes = authStatus.authLevel;
            activity.awardState = authStatus.authPhase;
            activity.updateAnalyzeButton();
        } else {
            activity.handleResultCode(authStatus.getResultCode());
        }
    }
    
    private final IACloudLabelActivity activity;

}
