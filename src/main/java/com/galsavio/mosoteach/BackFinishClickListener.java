/*
 * Dialog button listener that finishes the cloud-label activity on any button press; the which
 * argument is not read.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class BackFinishClickListener implements DialogInterface.OnClickListener {

    BackFinishClickListener(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    private final IACloudLabelActivity activity;

}
