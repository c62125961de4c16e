/*
 * Closes the dialog for any button it is attached to; it does nothing else with the activity it
 * holds.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HomeWorkDetailDismissDialogListener implements DialogInterface.OnClickListener {

    final HomeWorkDetailActivity activity;

    HomeWorkDetailDismissDialogListener(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
