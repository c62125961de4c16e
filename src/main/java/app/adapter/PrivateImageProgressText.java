/*
 * UI-thread Runnable from PrivateImageSendCallback that writes a send percentage into the private
 * chat row's text; for example, 30 becomes "30%".
 */
package app.adapter;

class PrivateImageProgressText implements Runnable {
    final PrivateImageSendCallback callback;
    final int progress;

    PrivateImageProgressText(PrivateImageSendCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        callback.holder.text.setText(progress + "%");
    }
}
