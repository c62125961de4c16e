/*
 * Runnable posted to the UI thread after an image send succeeds; it hides the holder's progress
 * bar and percent text.
 */
package app.adapter;

import android.view.View;

class HideSendingViewsRunnable implements Runnable {
    final SelectionImageSendCallback parent;

    HideSendingViewsRunnable(SelectionImageSendCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.holder.progressBar.setVisibility(View.GONE);
        parent.holder.contentText.setVisibility(View.GONE);
    }
}
