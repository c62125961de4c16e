/*
 * Handler that calls showEmConflictDialog for every message it receives, whatever its what value.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class ReloadHandler extends Handler {
    ReloadHandler(IAAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.showEmConflictDialog();
    }

    final IAAQActivity activity;
}// end of ReloadHandler
