package app.adapter;

import android.view.View;

/**
 * A Runnable object that hides a view's progress bar.
 */
class HideProgressRunnable implements Runnable
{

    private final SendResultCallback callback;

    /**
     * Constructs a HideProgressRunnable.
     *
     * @param callback A SendResultCallback
     *                 object.
     */
    HideProgressRunnable(SendResultCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // INVISIBLE keeps the bar's space in the layout so the row does not shift; the refresh
        // then rebinds the rows.
        callback.holder.progressBar.setVisibility(View.INVISIBLE);
        callback.adapter.notifyDataSetChanged();
    }
}
