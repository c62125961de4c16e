package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Sends the reminder once the confirm dialog is answered, whichever button was pressed.
 */
class ResCheckRetryListener implements DialogInterface.OnClickListener {

    final CCResCheckInfoActivity activity;

    ResCheckRetryListener(CCResCheckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.refreshRecords();
    }
}
