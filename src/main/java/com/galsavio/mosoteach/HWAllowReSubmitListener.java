/*
 * Dialog button that starts a SubmitAllowTask on HWAllowReSubmitActivity. Each click creates a
 * fresh task instance rather than reusing one.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWAllowReSubmitListener implements DialogInterface.OnClickListener {
    final HWAllowReSubmitActivity activity;

    HWAllowReSubmitListener(HWAllowReSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new SubmitAllowTask().execute(new Void[0]);
    }
}
