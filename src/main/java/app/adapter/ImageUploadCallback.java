package app.adapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

/**
 * SDK callbacks can arrive off the UI thread, so every view change is posted through
 * runOnUiThread. An upload error hides the progress and tells the user the send failed.
 */
class ImageUploadCallback implements EMCallBack {
    final IaaqHistoryAdapter adapter;
    final EMMessage message;
    final IaaqHistoryAdapter.ViewHolder holder;

    ImageUploadCallback(IaaqHistoryAdapter adapter, EMMessage message, IaaqHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new ImageUploadDoneRunnable(this));
    }

    @Override
    public void onError(int errType, String reason) {
        adapter.activity.runOnUiThread(new ImageUploadErrorRunnable(this));
    }

    @Override
    public void onProgress(final int progress, String reason) {

        // Only image messages show a percent text, so other types get no progress updates.
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ProgressTextRunnable(this, progress));
        }
    }
}
