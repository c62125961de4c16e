package app.adapter;

import android.view.View;

class HideSendingViewsRunnable implements Runnable {
    final ImageSendCallback2 parent;

    HideSendingViewsRunnable(ImageSendCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Once the image is sent, both the progress bar and the percent text are hidden.
        parent.holder.progressBar.setVisibility(View.GONE);
        parent.holder.contentText.setVisibility(View.GONE);
    }
}
