/*
 * UI-thread step after a message send completes. It hides the content text for video messages and
 * shows a send-failed toast when the status is FAIL. The list is then refreshed in every case.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class MessageStatusRunnable implements Runnable {
    final IaaqHistoryAdapter adapter;
    final EMMessage message;
    final IaaqHistoryAdapter.ViewHolder holder;

    MessageStatusRunnable(IaaqHistoryAdapter adapter, EMMessage message, IaaqHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        if (message.getType() == EMMessage.Type.VIDEO) {
            holder.contentText.setVisibility(View.GONE);
        }
        if (message.status() != EMMessage.Status.SUCCESS && message.status() == EMMessage.Status.FAIL) {
            // The toast text joins the send-fail and connection-failure strings into one message.
            Toast.makeText(
                    adapter.activity,
                    adapter.activity.getString(R.string.send_fail) +
                            adapter.activity.getString(R.string.connect_failuer_toast),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        adapter.notifyDataSetChanged();
    }
}
