/*
 * Posted to the UI thread when a SendResultCallback reports an error. It only hides the row's
 * progress bar, with no list refresh or reload.
 */
package app.adapter;

import android.view.View;

class HideViewRunnable implements Runnable
{

    private final SendResultCallback callback;

    /**
     * Constructs a HideViewRunnable.
     *
     * @param callback A SendResultCallback object.
     */
    HideViewRunnable(SendResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.holder.progressBar.setVisibility(View.INVISIBLE);
    }
}
