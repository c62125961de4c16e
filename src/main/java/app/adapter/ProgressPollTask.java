package app.adapter;

import com.hyphenate.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A TimerTask object that updates a message's progress bar.
 */
class ProgressPollTask extends TimerTask
{

    final IaaqMessageAdapter adapter;
    final IaaqMessageAdapter.MessageViewHolder holder;
    final EMMessage message;
    final Timer timer;

    /**
     * Constructs an ProgressPollTask.
     *
     * @param adapter The IaaqMessageAdapter
     *                object.
     * @param holder  The MessageViewHolder
     *                object.
     * @param message The message being checked.
     * @param timer   A timer that facilitates the action defined
     *                by this task's run method.
     */
    ProgressPollTask(IaaqMessageAdapter adapter, IaaqMessageAdapter.MessageViewHolder holder,
                     EMMessage message, Timer timer)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        // TimerTask.run executes on the Timer's own thread, so the view work is handed to the UI
        // thread. Each tick posts again until UpdateProgressRunnable cancels the timer on SUCCESS
        // or FAIL.
        adapter.activity.runOnUiThread(new UpdateProgressRunnable(this));
    }
}
