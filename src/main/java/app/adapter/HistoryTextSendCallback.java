/*
 * Passes both success and failure of a send to the adapter's updateStatusOnUi with the same
 * message and holder. That one method decides how the row shows either outcome. Progress events
 * are ignored.
 */
package app.adapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

class HistoryTextSendCallback implements EMCallBack {
    final IAQAHistoryAdapter adapter;
    final IAQAHistoryAdapter.ViewHolder holder;
    final EMMessage message;

    HistoryTextSendCallback(IAQAHistoryAdapter adapter, final EMMessage message,
            final IAQAHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        adapter.updateStatusOnUi(message, holder);
    }

    @Override
    public void onError(int error, String errorMsg) {
        adapter.updateStatusOnUi(message, holder);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
