/*
 * Shows a failed image upload in its row: it hides the progress bar and percentage, makes the
 * status icon visible, and shows a short toast that joins the send-fail and connection-failure
 * strings. The list is not refreshed, so these changes last until the row is bound again.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.galsavio.mosoteach.R;

class HistoryImageUploadError implements Runnable {
    final HistoryImageUploadCallback callback;

    HistoryImageUploadError(HistoryImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.holder.progressBar.setVisibility(View.GONE);
        callback.holder.contentText.setVisibility(View.GONE);
        callback.holder.statusIcon.setVisibility(View.VISIBLE);
        Toast.makeText(
                callback.adapter.activity,
                callback.adapter.activity.getString(R.string.send_fail)
                        + callback.adapter.activity.getString(R.string.connect_failuer_toast),
                Toast.LENGTH_SHORT).show();
    }
}
