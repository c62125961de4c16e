/*
 * Dialog button listener that closes the cloud-label activity by calling finish, whichever button
 * of the dialog was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CancelFinishClickListener implements DialogInterface.OnClickListener {
    
    CancelFinishClickListener(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
       activity.finish();
    }
    
    private final IACloudLabelActivity activity;
}
