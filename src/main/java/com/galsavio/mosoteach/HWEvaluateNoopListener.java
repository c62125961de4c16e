/*
 * Dialog button for HWEvaluateActivity whose click does nothing, leaving the activity's state
 * unchanged.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWEvaluateNoopListener implements DialogInterface.OnClickListener {

    final HWEvaluateActivity activity;

    HWEvaluateNoopListener(HWEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
