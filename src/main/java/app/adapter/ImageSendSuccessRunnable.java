/*
 * Posted to the UI thread from ImageSendCallback.onSuccess. It hides the row's progress bar and
 * percentage text, then asks the adapter to load remote messages.
 */
package app.adapter;

import android.view.View;

class ImageSendSuccessRunnable implements Runnable
{

    private final ImageSendCallback callback;

    /**
     * Constructs an ImageSendSuccessRunnable.
     *
     * @param callback An ImageSendCallback
     *                 object.
     */
    ImageSendSuccessRunnable(ImageSendCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.primaryText.setVisibility(View.GONE);
        callback.adapter.loadRemoteMessages();
    }
}
