/*
 * Receives send events for a private chat message and posts UI updates to the activity's UI
 * thread. A percentage is shown only for IMAGE messages. Success hides the progress views and
 * refreshes the adapter. Errors are ignored, so a failed send keeps its last shown percentage.
 */
package app.adapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

class PrivateImageSendCallback implements EMCallBack {
    final PrivateChatAdapter.ViewHolder holder;
    final EMMessage message;
    final PrivateChatAdapter outer;

    PrivateImageSendCallback(PrivateChatAdapter adapter, final EMMessage message,
            final PrivateChatAdapter.ViewHolder holder) {
        outer = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        outer.activity.runOnUiThread(new PrivateImageSendSuccess(this));
    }

    @Override
    public void onError(int error, String errorMsg) {
    }

    @Override
    public void onProgress(final int progress, String status) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            outer.activity.runOnUiThread(new PrivateImageProgressText(this, progress));
        }
    }
}
