package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Closes the screen whatever button the dialog reports.
 */
class DismissFinishClickListener implements DialogInterface.OnClickListener {

    DismissFinishClickListener(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
    
    private final IACloudLabelActivity activity;

}
