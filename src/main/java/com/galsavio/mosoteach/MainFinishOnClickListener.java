/*
 * Dialog button handler that finishes the main activity, whichever button was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class MainFinishOnClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainFinishOnClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
