/*
 * Dialog button listener that only closes the dialog it belongs to, for any button, and leaves the
 * chat screen untouched.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class IAAQDismissDialogListener implements DialogInterface.OnClickListener {
    IAAQDismissDialogListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final IAAQActivity activity;
}// end of IAAQDismissDialogListener
