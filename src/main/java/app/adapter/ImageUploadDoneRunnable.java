/*
 * Runs on the UI thread after an upload finishes. For image messages it hides the progress bar and
 * percent text. Every message type then refreshes the list.
 */
package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;

class ImageUploadDoneRunnable implements Runnable {
    final ImageUploadCallback parent;

    ImageUploadDoneRunnable(ImageUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.message.getType() == EMMessage.Type.IMAGE) {
            parent.holder.progressBar.setVisibility(View.GONE);
            parent.holder.contentText.setVisibility(View.GONE);
        }
        parent.adapter.notifyDataSetChanged();
    }
}
