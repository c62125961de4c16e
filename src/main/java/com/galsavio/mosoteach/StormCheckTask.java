/*
 * Submits the activity's interaction topics as JSON through dataManager while a loading dialog is
 * shown. On success, or on result code 1007 after the storm_is_not_running toast, the screen is
 * closed. Other codes go to handleResultCode.
 */
package com.galsavio.mosoteach;

import org.json.JSONException;

import com.galsavio.base.BaseAsyncTask;

import app.api.ResponseParser;
import app.util.ToastUtil;

class StormCheckTask extends BaseAsyncTask {
    final IAStormActivity2 activity;

    StormCheckTask(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        ResponseParser res = null;
        try {
            res = activity.dataManager.handInInteraction(activity.interaction.toTopicsJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are dismissed before any branch, including the null result.
        activity.dismissDialogs();
        ResponseParser res = (ResponseParser) result;
        if (res == null) {
            return;
        }
        if (res.isSuccess()) {
            activity.finish();
        } else if (res.getResultCode() == 1007) {
            ToastUtil.showResource(R.string.storm_is_not_running);
            activity.finish();
        } else {
            activity.handleResultCode(res.getResultCode());
        }
    }
}
