/*
 * Timer task that posts message 12 to the activity's handler, so UiHandler scrolls usedTagScroll
 * fully right on the handler's thread.
 */
package com.galsavio.mosoteach;

import android.os.Message;

import java.util.TimerTask;

class ScrollToEndTask extends TimerTask {

    final IAStormItemDetailActivity activity;

    ScrollToEndTask(IAStormItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 12;
        activity.handler.sendMessage(msg);
    }
}
