/*
 * Timer task that sends the given EditText to the adapter's uiHandler as a message with what 11,
 * so the handler deals with it on its own looper thread instead of the timer thread.
 */
package app.adapter;

import android.os.Message;
import android.widget.EditText;

import java.util.TimerTask;

class InputPostTask extends TimerTask {

    final StormItemAdapter adapter;
    final EditText editText;

    InputPostTask(StormItemAdapter adapter, EditText editText) {
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.obj = editText;
        msg.what = 11;
        adapter.uiHandler.sendMessage(msg);
    }
}
