/*
 * Dialog button handler that closes the edit activity, whichever button index it is given.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final IAStormEditActivity activity;

    ExitDialogListener(IAStormEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
