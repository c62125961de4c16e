/*
 * Posted to the UI thread from ImageSendCallback.onError. It switches the failed image row from
 * its progress display to the status icon and shows a short toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.galsavio.mosoteach.R;

/**
 * A Runnable object that updates a send error indicator.
 */
class ImageSendErrorRunnable implements Runnable
{

    private final ImageSendCallback callback;

    /**
     * Constructs an ImageSendErrorRunnable.
     *
     * @param callback An ImageSendCallback
     *                 object.
     */
    ImageSendErrorRunnable(ImageSendCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Both progress views are removed and the status icon is shown, so the row shows only its
        // failed state. The toast text joins two string resources.
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.primaryText.setVisibility(View.GONE);
        callback.holder.statusIcon.setVisibility(View.VISIBLE);
        Toast.makeText(callback.adapter.activity, callback.adapter.activity
                        .getString(R.string.send_fail)
                        + callback.adapter.activity.getString(R.string.connect_failuer_toast),
                Toast.LENGTH_SHORT).show();
    }
}
