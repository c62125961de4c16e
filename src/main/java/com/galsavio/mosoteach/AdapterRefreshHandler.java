/*
 * Handler that redraws the chat list by calling notifyDataSetChanged on the activity's
 * messageAdapter for every message it receives, whatever its what value or payload.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class AdapterRefreshHandler extends Handler {
    AdapterRefreshHandler(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.messageAdapter.notifyDataSetChanged();
    }

    final IAAQActivity activity;
}// end of AdapterRefreshHandler
