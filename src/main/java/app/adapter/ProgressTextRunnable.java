/*
 * UI-thread step that shows an upload's progress as a percent string, for example 42 becomes
 * "42%".
 */
package app.adapter;

class ProgressTextRunnable implements Runnable {
    final ImageUploadCallback parent;
    final int progress;

    ProgressTextRunnable(ImageUploadCallback parent, int progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        parent.holder.contentText.setText(progress + "%");
    }
}
