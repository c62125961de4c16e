/*
 * Closes the stem editor on any button of the dialog it is attached to, without checking which one
 * was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class StemExitDialogListener implements DialogInterface.OnClickListener {

    final IAStormStemActivity activity;

    StemExitDialogListener(IAStormStemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
