/*
 * A timer task that hands its EditText to the activity's refreshHandler as message 11. The scroll
 * of the related tag strip and the focus request then run on the handler's thread instead of the
 * timer thread.
 */
package com.galsavio.mosoteach;

import android.os.Message;
import android.widget.EditText;

import java.util.TimerTask;

class ScrollFocusTask extends TimerTask {

    final IAStormResultActivity3 activity;
    final EditText editText;

    ScrollFocusTask(IAStormResultActivity3 activity, EditText editText) {
        super();
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.obj = this.editText;
        msg.what = 11;
        this.activity.refreshHandler.sendMessage(msg);
    }
}
