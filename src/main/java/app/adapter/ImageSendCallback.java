package app.adapter;

import android.util.Log;

import com.hyphenate.EMCallBack;

/**
 * A EMCallBack object that updates a sent image message's progress bar.
 */
class ImageSendCallback implements EMCallBack
{

    final IaaqMessageAdapter adapter;
    final IaaqMessageAdapter.MessageViewHolder holder;

    /**
     * Constructs an ImageSendCallback.
     *
     * @param adapter A IaaqMessageAdapter
     *                object.
     * @param holder  Holds the view for a single message in the sent
     *                image list.
     */
    ImageSendCallback(IaaqMessageAdapter adapter, IaaqMessageAdapter.MessageViewHolder holder)
    {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess()
    {
        Log.d("IAAQAdapter", "send image message successfully");
        adapter.activity.runOnUiThread(new ImageSendSuccessRunnable(this));
    }

    @Override
    public void onError(int error, String message)
    {
        // Every outcome is posted to the UI thread. onProgress posts one runnable per update, and
        // each text change overwrites the previous one.
        adapter.activity.runOnUiThread(new ImageSendErrorRunnable(this));
    }

    @Override
    public void onProgress(int progress, String status)
    {
        adapter.activity.runOnUiThread(new ImageProgressRunnable(this, progress));
    }
}
