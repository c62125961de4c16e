/*
 * Posted to the UI thread on each tick of a ProgressPollTask to show the message's current
 * percentage. Once the status is SUCCESS or FAIL, it hides the text and stops the poll timer. On
 * FAIL, it also shows the status icon and a toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

/**
 * A Runnable object that shows a message's send progress
 * and reflects its final status.
 */
class UpdateProgressRunnable implements Runnable
{

    private final ProgressPollTask task;

    /**
     * Constructs an UpdateProgressRunnable.
     *
     * @param task A ProgressPollTask
     *             object.
     */
    UpdateProgressRunnable(ProgressPollTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // Every tick swaps the progress bar for the percentage text, so progress 42 shows as
        // "42%". A status that is neither SUCCESS nor FAIL leaves the row this way until the next
        // tick.
        task.holder.progressBar.setVisibility(View.GONE);
        task.holder.primaryText.setVisibility(View.VISIBLE);
        task.holder.primaryText.setText(task.message.progress() + "%");
        if (task.message.status() == EMMessage.Status.SUCCESS)
        {
            task.holder.progressBar.setVisibility(View.GONE);
            task.holder.primaryText.setVisibility(View.GONE);
            // Cancelling the shared Timer ends the polling once the final state is shown.
            task.timer.cancel();
        } else if (task.message.status() == EMMessage.Status.FAIL)
        {
            task.holder.progressBar.setVisibility(View.GONE);
            task.holder.primaryText.setVisibility(View.GONE);
            task.holder.statusIcon.setVisibility(View.VISIBLE);
            Toast.makeText(task.adapter.activity, task.adapter.activity
                            .getString(R.string.send_fail)
                            + task.adapter.activity.getString(R.string.connect_failuer_toast),
                    Toast.LENGTH_SHORT).show();
            task.timer.cancel();
        }
    }
}
