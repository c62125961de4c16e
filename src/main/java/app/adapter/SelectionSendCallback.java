package app.adapter;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;

class SelectionSendCallback implements EMCallBack {
    final IaaqHistoryAdapter adapter;
    final EMMessage message;
    final IaaqHistoryAdapter.ViewHolder holder;

    SelectionSendCallback(IaaqHistoryAdapter adapter, EMMessage message, IaaqHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    /**
     * Success and error both call updateOnUiThread with the same arguments. errType and reason are
     * dropped, and progress reports are ignored.
     */
    @Override
    public void onSuccess() {
        adapter.updateOnUiThread(message, holder);
    }

    @Override
    public void onError(int errType, String reason) {
        adapter.updateOnUiThread(message, holder);
    }

    @Override
    public void onProgress(int i, String s) {
    }
}
