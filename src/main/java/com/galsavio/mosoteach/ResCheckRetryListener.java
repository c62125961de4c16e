package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Reloads the view records whichever button was pressed.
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
