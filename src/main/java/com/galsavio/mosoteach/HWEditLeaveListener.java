/*
 * Dialog button that leaves HWEditActivity. The static state outlives the activity, so it and the
 * temp directory are cleared before finish.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWEditLeaveListener implements DialogInterface.OnClickListener {

    final HWEditActivity activity;

    HWEditLeaveListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearStaticState();
        activity.clearTempDir();
        activity.finish();
    }
}
