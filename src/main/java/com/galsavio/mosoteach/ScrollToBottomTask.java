/*
 * A timer task that posts message 12 to the activity's refreshHandler. The handler then scrolls
 * the unrelated tag strip to its right end on its own thread instead of the timer thread.
 */
package com.galsavio.mosoteach;

import android.os.Message;

import java.util.TimerTask;

class ScrollToBottomTask extends TimerTask {

    final IAStormResultActivity3 activity;

    ScrollToBottomTask(IAStormResultActivity3 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 12;
        this.activity.refreshHandler.sendMessage(msg);
    }
}
