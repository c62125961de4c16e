/*
 * Dialog button handler for the result screen that takes no action when clicked; it only holds the
 * activity reference.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ResultDialogNoopListener implements DialogInterface.OnClickListener
{

    final HWResultActivityV2 activity;
    
    ResultDialogNoopListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
