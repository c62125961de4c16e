/*
 * UI-thread Runnable from HistoryImageSendCallback that writes the send percentage into the row's
 * content text; for example, progress 42 shows "42%".
 */
package app.adapter;

class HistoryImageProgressText implements Runnable {
    final HistoryImageSendCallback callback;
    final int progress;

    HistoryImageProgressText(HistoryImageSendCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.contentText.setText(progress + "%");
    }
}
