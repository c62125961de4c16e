/*
 * Hides the row's progress bar and percentage text once an image upload succeeds. The status icon
 * and the list are left untouched.
 */
package app.adapter;

import android.view.View;

class HistoryImageUploadSuccess implements Runnable {
    final HistoryImageUploadCallback callback;

    HistoryImageUploadSuccess(HistoryImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.contentText.setVisibility(View.GONE);
    }
}
