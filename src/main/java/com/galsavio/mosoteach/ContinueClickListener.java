package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button that re-enables item clicks, so choosing goes on.
 */
class ContinueClickListener implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    ContinueClickListener(ForLeadKUEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.itemClickEnabled = true;
    }
}
