package com.galsavio.mosoteach;

import org.json.JSONException;

import com.galsavio.base.BaseAsyncTask;

import response.BaseResponse;

/**
 * Fetches the storm result behind a loading dialog and closes the screen on success.
 */
class StormResultLoadTask extends BaseAsyncTask {
    
    @Override
    protected void onPrepare() {
        activity.showLoadingDialog();
    }
    
    @Override
    protected Object runInBackground(Object[] params) {
        BaseResponse response = null;
        try {
            response = activity.service.fetchResult(activity.interaction.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onComplete(Object result) {
        activity.dismissDialogs();
        BaseResponse response = (BaseResponse) result;
        if (response.isSuccess()) {
            // Success closes the screen without setting a result code.
            activity.finish();
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
    
    StormResultLoadTask(IAStormActivity activity) {
        this.activity = activity;
    }
    
    private final IAStormActivity activity;

}
