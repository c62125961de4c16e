/*
 * Dialog button listener that finishes the cloud-label activity for any press, with the dialog and
 * which arguments left unread.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CloseFinishClickListener implements DialogInterface.OnClickListener {

    CloseFinishClickListener(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
    private final IACloudLabelActivity activity;

}
