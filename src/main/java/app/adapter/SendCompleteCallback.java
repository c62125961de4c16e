package app.adapter;

import android.os.Message;

import com.hyphenate.EMCallBack;

/**
 * A EMCallBack object that asks the adapter's handler to hide a sent
 * message's progress bar and refresh.
 */
class SendCompleteCallback implements EMCallBack
{

    private final IaaqMessageAdapter adapter;
    private final IaaqMessageAdapter.MessageViewHolder holder;

    /**
     * Constructs a SendCompleteCallback.
     *
     * @param adapter A IaaqMessageAdapter
     *                object.
     * @param holder  Holds the view for a single message in the sent
     *                message list.
     */
    SendCompleteCallback(IaaqMessageAdapter adapter, IaaqMessageAdapter.MessageViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess()
    {
        // The update goes through the adapter's handler rather than runOnUiThread. The holder
        // travels as msg.obj, and ProgressHandler casts it back to MessageViewHolder.
        final Message message = adapter.uiHandler.obtainMessage(ProgressHandler.MESSAGE_REFRESH, holder);
        adapter.uiHandler.sendMessage(message);
    }

    @Override
    public void onError(int error, String message)
    {

    }

    @Override
    public void onProgress(int progress, String status)
    {
    }
}
