/*
 * Posted to the UI thread from MediaSendCallback.onSuccess. It redraws the list, then asks the
 * adapter to load remote messages.
 */
package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;

class MediaSendSuccessRunnable implements Runnable
{

    private final MediaSendCallback callback;

    /**
     * Constructs an MediaSendSuccessRunnable.
     *
     * @param callback A MediaSendCallback
     *                 object.
     */
    MediaSendSuccessRunnable(MediaSendCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // MediaSendCallback forwards progress only for image messages, so only image rows have
        // percentage text to hide here.
        if (callback.message.getType() == EMMessage.Type.IMAGE)
        {
            callback.holder.progressBar.setVisibility(View.GONE);
            callback.holder.primaryText.setVisibility(View.GONE);
        }
        callback.adapter.notifyDataSetChanged();
        callback.adapter.loadRemoteMessages();
    }
}
