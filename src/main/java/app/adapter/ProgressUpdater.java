/*
 * Reads one sending message on the UI thread and mirrors its progress into the row. Each run hides
 * the spinner and shows the progress as a percentage; for example, 60 shows "60%". SUCCESS hides
 * both views. FAIL also shows the status icon and a send-fail toast. Either status cancels the
 * timer, while any other status leaves it running.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class ProgressUpdater implements Runnable {
    final ProgressTimerTask task;

    ProgressUpdater(ProgressTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.holder.progress.setVisibility(View.GONE);
        task.holder.text.setVisibility(View.VISIBLE);
        task.holder.text.setText(task.message.progress() + "%");
        if (task.message.status() == EMMessage.Status.SUCCESS) {
            task.holder.progress.setVisibility(View.GONE);
            task.holder.text.setVisibility(View.GONE);
            // Timer.cancel discards any further scheduled runs, so the row stops being rewritten
            // once the send has ended.
            task.timer.cancel();

        } else if (task.message.status() == EMMessage.Status.FAIL) {
            task.holder.progress.setVisibility(View.GONE);
            task.holder.text.setVisibility(View.GONE);
            task.holder.statusIcon.setVisibility(View.VISIBLE);
            Toast.makeText(
                    task.outer.activity,
                    task.outer.activity.getString(R.string.send_fail)
                            + task.outer.activity.getString(R.string.connect_failuer_toast),
                    Toast.LENGTH_SHORT).show();
            task.timer.cancel();
        }
    }

}
