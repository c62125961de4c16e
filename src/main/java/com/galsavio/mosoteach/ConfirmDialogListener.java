/*
 * Dialog button handler that calls shareToCircle on the activity without checking which button was
 * pressed, so any button it is attached to shares.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener
{

    final HWResultActivityV2 activity;
    
    ConfirmDialogListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shareToCircle();
    }
}
