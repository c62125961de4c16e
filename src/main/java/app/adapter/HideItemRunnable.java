/*
 * Runs on the UI thread after a RevokeCallback succeeds. It hides the row's progress view, then
 * redraws the whole list through notifyDataSetChanged.
 */
package app.adapter;

import android.view.View;

class HideItemRunnable implements Runnable
{

    private final RevokeCallback callback;

    /**
     * Constructs a HideItemRunnable.
     *
     * @param callback A RevokeCallback
     *                 object.
     */
    HideItemRunnable(RevokeCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.holder.progress.setVisibility(View.INVISIBLE);
        callback.adapter.notifyDataSetChanged();
    }
}
