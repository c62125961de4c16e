package app.adapter;

import com.hyphenate.EMCallBack;

/**
 * A EMCallBack object that hides a sent message's progress view.
 */
class SendResultCallback implements EMCallBack
{

    final IaaqMessageAdapter adapter;
    final IaaqMessageAdapter.MessageViewHolder holder;

    /**
     * Constructs a SendResultCallback.
     *
     * @param adapter A IaaqMessageAdapter
     *                object.
     * @param holder  Holds the view for a single message in the sent
     *                message list.
     */
    SendResultCallback(IaaqMessageAdapter adapter, IaaqMessageAdapter.MessageViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess()
    {
        // The progress bar change is posted to the UI thread. loadRemoteMessages is called
        // directly, so it runs on whatever thread delivers this callback.
        adapter.activity.runOnUiThread(new HideProgressRunnable(this));
        adapter.loadRemoteMessages();
    }

    @Override
    public void onError(int error, String message)
    {
        // On error the progress bar is hidden but nothing is reloaded.
        adapter.activity.runOnUiThread(new HideViewRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status)
    {
    }
}
