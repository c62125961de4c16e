package app.adapter;

import com.hyphenate.EMCallBack;

/**
 * A EMCallBack object that hides a message's progress view once the call completes.
 */
class RevokeCallback implements EMCallBack
{

    /**
     * Constructs an EMCallBack.
     *
     * @param adapter A PrivateChatAdapter
     *                object.
     * @param holder  Holds the view for a single message in the sent
     *                message list.
     */
    RevokeCallback(PrivateChatAdapter adapter, PrivateChatAdapter.ViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess()
    {
        // Both outcomes hide the progress view on the UI thread. Only success also redraws the
        // list.
        adapter.activity.runOnUiThread(new HideItemRunnable(this));
    }

    @Override
    public void onError(int code, String message)
    {
        // The error code and message are not used.
        adapter.activity.runOnUiThread(new HideItemErrorRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status)
    {
    }

    final PrivateChatAdapter adapter;
    final PrivateChatAdapter.ViewHolder holder;
}
