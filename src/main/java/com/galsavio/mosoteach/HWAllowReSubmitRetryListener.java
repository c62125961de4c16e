/*
 * Retry button for HWAllowReSubmitActivity. Each click builds and executes a new SubmitAllowTask,
 * the same way the first submit does.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWAllowReSubmitRetryListener implements DialogInterface.OnClickListener {
    final HWAllowReSubmitActivity activity;

    HWAllowReSubmitRetryListener(HWAllowReSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new SubmitAllowTask().execute(new Void[0]);
    }
}
