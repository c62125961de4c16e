/*
 * After a private chat message is sent, hides the row's progress bar and text if the message is an
 * image. It then refreshes the adapter, so every visible row redraws.
 */
package app.adapter;

import android.view.View;

import com.hyphenate.chat.EMMessage;

class PrivateImageSendSuccess implements Runnable {
    final PrivateImageSendCallback callback;

    PrivateImageSendSuccess(PrivateImageSendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.message.getType() == EMMessage.Type.IMAGE) {
            callback.holder.progress.setVisibility(View.GONE);
            callback.holder.text.setVisibility(View.GONE);
        }
        callback.outer.notifyDataSetChanged();
    }
}
