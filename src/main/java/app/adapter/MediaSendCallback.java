package app.adapter;

import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * A EMCallBack object that updates a sent media-based message's progress bar.
 */
class MediaSendCallback implements EMCallBack
{

    final IaaqMessageAdapter adapter;
    final EMMessage message;
    final IaaqMessageAdapter.MessageViewHolder holder;

    /**
     * Constructs an EMCallBack.
     *
     * @param adapter A IaaqMessageAdapter
     *                object.
     * @param message The message that was sent.
     * @param holder  Holds the view for a single message in the sent
     *                message list.
     */
    MediaSendCallback(IaaqMessageAdapter adapter, EMMessage message,
                      IaaqMessageAdapter.MessageViewHolder holder)
    {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess()
    {
        // Success redraws and reloads the list for every message type. Only image rows also get
        // their progress views hidden.
        adapter.activity.runOnUiThread(new MediaSendSuccessRunnable(this));
    }

    @Override
    public void onError(int error, String message)
    {
        // The failed row drops its progress views and the list is redrawn from the FAIL status;
        // nothing is reloaded.
        adapter.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                holder.progressBar.setVisibility(View.GONE);
                holder.primaryText.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onProgress(int progress, String status)
    {
        // Progress text is updated only for image messages; other media types show no percentage.
        if (message.getType() == EMMessage.Type.IMAGE)
        {
            adapter.activity.runOnUiThread(new MediaProgressRunnable(this, progress));
        }
    }
}
