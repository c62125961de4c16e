package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button handler that finishes MainActivity whichever button was pressed.
 */
class FinishOnClickListener2 implements DialogInterface.OnClickListener {

    final MainActivity activity;

    FinishOnClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
