/*
 * A Handler bound to the looper of the thread that creates it; a message whose what is 0 makes the
 * recharge activity dismiss its dialogs, and any other what value is ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class BlueBeanRechargeHandler extends Handler {

    final BlueBeanRechargeActivity activity;

    BlueBeanRechargeHandler(BlueBeanRechargeActivity paramActivity) {
        super();
        this.activity = paramActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.dismissDialogs();
            break;
        default:
            break;
        }
    }

}
