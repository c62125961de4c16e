/*
 * UI-thread step that writes an image send's progress as a percent, for example 7 becomes "7%".
 */
package app.adapter;

class SendProgressRunnable implements Runnable {
    final SelectionImageSendCallback parent;
    final int progress;

    SendProgressRunnable(SelectionImageSendCallback parent, int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.holder.contentText.setText(progress + "%");
    }
}
