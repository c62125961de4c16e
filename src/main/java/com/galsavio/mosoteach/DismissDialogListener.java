/*
 * Dialog button listener that only dismisses the dialog it belongs to and leaves the activity
 * open.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final Activity owner;

    DismissDialogListener(Activity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
