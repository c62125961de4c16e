/*
 * Sends a push reminder with type code "N_V_R" for a resource's unviewed records. On success it
 * swaps the remind button for the already-reminded row showing the push time.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.api.ApiClient;
import app.response.PushTimeResponse;
import app.util.ToastUtil;

class ResCheckRemindTask extends BaseAsyncTask {

    final CCResCheckInfoActivity activity;

    ResCheckRemindTask(CCResCheckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return ApiClient.getInstance().pushRemind(activity.resourceBean.resId, "N_V_R");
    }

    @Override
    protected void onPostExecute(Object result) {
        PushTimeResponse pushTimeObj = (PushTimeResponse) result;
        if (pushTimeObj.isSuccess()) {
            // Removing the click listener as well as hiding the button keeps the reminder from
            // being sent again from this screen.
            activity.unviewRemindView.setOnClickListener(null);
            activity.unviewRemindView.setVisibility(View.GONE);
            activity.unviewAlreadyRemindView.setVisibility(View.VISIBLE);
            activity.unviewAlreadyRemindView.setRightText(pushTimeObj.getPushTime());
        } else {
            // Result code 1006 gets its own repeat-reminder message. Any other failure goes to the
            // generic handler.
            if (pushTimeObj.getResultCode() == 1006) {
                ToastUtil.showResource(R.string.res_push_remind_repeat);
            } else {
                activity.handleResultCode(pushTimeObj.getResultCode());
            }
        }
    }
}
