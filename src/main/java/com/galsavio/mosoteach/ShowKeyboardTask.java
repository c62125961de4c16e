/*
 * Timer task that posts message 11 carrying an EditText to the activity's handler. UiHandler then
 * scrolls the answer tag row right, focuses the field and shows the keyboard on the handler's
 * thread, not the timer thread.
 */
package com.galsavio.mosoteach;

import android.os.Message;
import android.widget.EditText;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final IAStormItemDetailActivity activity;
    final EditText text;

    ShowKeyboardTask(IAStormItemDetailActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.obj = this.text;
        msg.what = 11;// 显示输入框
        activity.handler.sendMessage(msg);
    }
}
