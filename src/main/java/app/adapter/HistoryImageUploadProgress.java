/*
 * Writes an upload percentage into the row's content text on the UI thread; for example, progress
 * 75 shows "75%". Visibility is left unchanged.
 */
package app.adapter;

class HistoryImageUploadProgress implements Runnable {
    final HistoryImageUploadCallback callback;
    final int progress;

    HistoryImageUploadProgress(HistoryImageUploadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.contentText.setText(progress + "%");
    }
}
