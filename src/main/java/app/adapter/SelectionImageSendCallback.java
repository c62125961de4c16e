/*
 * Send callback for an image message. Each event is handed to the UI thread with runOnUiThread as
 * its own Runnable: success hides the sending views, error shows the failure state, and progress
 * updates the percent text.
 */
package app.adapter;

import android.util.Log;

import com.hyphenate.EMCallBack;

class SelectionImageSendCallback implements EMCallBack {
    final IaaqHistoryAdapter adapter;
    final IaaqHistoryAdapter.ViewHolder holder;

    SelectionImageSendCallback(IaaqHistoryAdapter adapter, IaaqHistoryAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        Log.d("IAQAHistoryAdapter", "send image message successfully");
        adapter.activity.runOnUiThread(new HideSendingViewsRunnable(this));
    }

    @Override
    public void onError(int code, String error) {
        adapter.activity.runOnUiThread(new SendFailedRunnable(this));
    }

    @Override
    public void onProgress(final int progress, String desc) {
        adapter.activity.runOnUiThread(new SendProgressRunnable(this, progress));
    }
}
