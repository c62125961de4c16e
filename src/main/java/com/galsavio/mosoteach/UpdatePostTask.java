/*
 * References a post into a course through dataService, sending the activity's resourceBean. A
 * loading dialog is shown before the call and dismissed after it. On success the post is marked
 * referenced, refCount goes up by one, and the post is returned under the miPost extra with
 * RESULT_OK before the activity finishes.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;

/**
 * 更新动态
 *
 */
class UpdatePostTask extends BaseAsyncTask<Void, Void, ResponseParser> {

    final DynamicRefToClazzResourceActivity activity;

    UpdatePostTask(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected ResponseParser doInBackground(Void... params) {
        return activity.dataService.referencePost(activity.postBean.id, activity.courseId,
                activity.resourceBean);
    }

    @Override
    protected void onPostExecute(ResponseParser result) {
        activity.dismissDialogs();
        if (result.isSuccess()) {
            Intent i = new Intent();
            // The post is updated before it is put into the result intent, so the caller receives
            // the new referenced flag and count.
            activity.postBean.referenced = true;
            activity.postBean.refCount = activity.postBean.refCount + 1;
            i.putExtra("miPost", activity.postBean);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        } else {
            switch (result.getResultCode()) {
                // Result code 1102 calls showNotEnoughBeanTip instead of the shared
                // handleResultCode path.
                case 1102:
                    activity.showNotEnoughBeanTip();
                    break;
                default:
                    activity.handleResultCode(result.getResultCode());
                    break;
            }
        }
    }

}
