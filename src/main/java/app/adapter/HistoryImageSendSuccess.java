/*
 * Runs on the UI thread after a history message is sent. For images it hides the progress bar and
 * percentage text. For every message type it refreshes the whole list, so the row redraws from the
 * message's new status.
 */
package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;

class HistoryImageSendSuccess implements Runnable {
    final HistoryImageSendCallback callback;

    HistoryImageSendSuccess(HistoryImageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.message.getType() == EMMessage.Type.IMAGE) {
            callback.holder.progressBar.setVisibility(View.GONE);
            callback.holder.contentText.setVisibility(View.GONE);
        }
        callback.adapter.notifyDataSetChanged();
    }
}
