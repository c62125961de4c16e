/*
 * Forwards image upload events for the history list to the UI thread, posting one Runnable per
 * event. HistoryImageUploadProgress writes the percentage, HistoryImageUploadSuccess hides the
 * progress views, and HistoryImageUploadError also shows the status icon and a toast. Unlike
 * HistoryImageSendCallback, it does not check the message type or refresh the list.
 */
package app.adapter;

import android.util.Log;

import com.hyphenate.EMCallBack;

class HistoryImageUploadCallback implements EMCallBack {
    final IAQAHistoryAdapter adapter;
    final IAQAHistoryAdapter.ViewHolder holder;

    HistoryImageUploadCallback(IAQAHistoryAdapter adapter, final IAQAHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        Log.d("IAQAHistoryAdapter", "send image message successfully");
        adapter.activity.runOnUiThread(new HistoryImageUploadSuccess(this));
    }

    @Override
    public void onError(int code, String message) {
        adapter.activity.runOnUiThread(new HistoryImageUploadError(this));
    }

    @Override
    public void onProgress(final int progress, String status) {
        adapter.activity.runOnUiThread(new HistoryImageUploadProgress(this, progress));
    }
}
