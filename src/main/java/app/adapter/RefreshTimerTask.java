/*
 * Timer-thread task that posts message code 12 to the adapter's uiHandler. The scroll work
 * therefore runs on the handler's thread, not the timer's.
 */
package app.adapter;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
    final StormItemAdapter outer;

    RefreshTimerTask(StormItemAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 12;
        outer.uiHandler.sendMessage(msg);
    }
}
