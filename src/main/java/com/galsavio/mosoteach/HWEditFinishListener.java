/*
 * Dialog button that simply finishes HWEditActivity. Unlike HWEditLeaveListener, it leaves the
 * static state and temp files in place.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWEditFinishListener implements DialogInterface.OnClickListener {

    final HWEditActivity activity;

    HWEditFinishListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
