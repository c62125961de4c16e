/*
 * Hands in the storm interaction in the background while a loading dialog is shown: toTopicsJson
 * serializes it and activity.service sends it. Success finishes the activity; other codes go to
 * its generic handler.
 */
package com.galsavio.mosoteach;

import org.json.JSONException;

import com.galsavio.base.BaseAsyncTask;

import app.api.ResponseParser;

class StormResultLoadTask extends BaseAsyncTask {
    
    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        ResponseParser response = null;
        try {
            response = activity.service.handInInteraction(activity.interaction.toTopicsJson());
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and null is returned as the result.
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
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
