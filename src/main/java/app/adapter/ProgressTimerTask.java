/*
 * TimerTask that posts a ProgressUpdater to the activity's UI thread each time its Timer runs it,
 * so a message's send progress is read from the message itself. It carries the row holder, the
 * message and its own Timer, so the updater can cancel the timer once the send ends.
 */
package app.adapter;

import com.hyphenate.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final PrivateChatAdapter.ViewHolder holder;
    final EMMessage message;
    final Timer timer;
    final PrivateChatAdapter outer;

    ProgressTimerTask(PrivateChatAdapter outer, final PrivateChatAdapter.ViewHolder holder, final EMMessage message,
            final Timer timer) {
        this.outer = outer;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        outer.activity.runOnUiThread(new ProgressUpdater(this));
    }

}
