/*
 * Runs notification updates for the main fragment on the handler's thread.
 */
package com.galsavio.mosoteach.fragement;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    MainHandler(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Message what 0 carries the value in obj, which must be an Integer or the cast throws;
        // other what values are ignored.
        case 0:
            mainFragment.handleNotification((Integer) msg.obj);
            break;
        default:
            break;
        }
    }

    private final MainFragment mainFragment;

}
