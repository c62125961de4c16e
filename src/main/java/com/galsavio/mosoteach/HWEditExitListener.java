/*
 * Dialog button that closes HWEditActivity with finish, without clearing the static homework state
 * or the temp directory.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWEditExitListener implements DialogInterface.OnClickListener {

    final HWEditActivity activity;

    HWEditExitListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
