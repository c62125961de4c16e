/*
 * Runs on the UI thread after a message send finishes. It hides the content text for video
 * messages and shows a send-failed toast when the status is FAIL. It then refreshes the whole
 * list, so the row reflects the final status.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class HistoryMessageStatusUpdater implements Runnable {
    final IAQAHistoryAdapter adapter;
    final EMMessage message;
    final IAQAHistoryAdapter.ViewHolder holder;

    HistoryMessageStatusUpdater(IAQAHistoryAdapter adapter, final EMMessage message,
            final IAQAHistoryAdapter.ViewHolder holder) {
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
            Toast.makeText(
                    adapter.activity,
                    adapter.activity.getString(R.string.send_fail)
                            + adapter.activity.getString(R.string.connect_failuer_toast),
                    Toast.LENGTH_SHORT).show();
        }

        adapter.notifyDataSetChanged();
    }
}
