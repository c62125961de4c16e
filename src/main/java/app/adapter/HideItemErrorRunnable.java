/*
 * Runs on the UI thread after a RevokeCallback error and only hides that row's progress view,
 * without redrawing the list.
 */
package app.adapter;

import android.view.View;

class HideItemErrorRunnable implements Runnable
{

    private final RevokeCallback callback;

    /**
     * Constructs an HideItemErrorRunnable.
     *
     * @param callback A RevokeCallback
     *                 object.
     */
    HideItemErrorRunnable(RevokeCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        callback.holder.progress.setVisibility(View.INVISIBLE);
    }
}
