/*
 * Receives send events for a history-list message and moves every UI change onto the activity's UI
 * thread with runOnUiThread, because views may only be touched there. Progress text is posted only
 * for image messages. Success hides the progress views and refreshes the list. Errors are ignored,
 * so the row keeps whatever it last showed.
 */
package app.adapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

class HistoryImageSendCallback implements EMCallBack {
    final IAQAHistoryAdapter adapter;
    final IAQAHistoryAdapter.ViewHolder holder;
    final EMMessage message;

    HistoryImageSendCallback(IAQAHistoryAdapter adapter, final EMMessage message,
            final IAQAHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.activity.runOnUiThread(new HistoryImageSendSuccess(this));
    }

    @Override
    public void onError(int error, String errorMsg) {
    }

    @Override
    public void onProgress(final int progress, String status) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new HistoryImageProgressText(this, progress));
        }
    }
}
