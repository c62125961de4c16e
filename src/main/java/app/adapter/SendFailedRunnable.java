/*
 * UI-thread step after an image send fails. It hides the progress bar and percent text, shows the
 * status icon and displays a toast joining the send-fail and connection-failure strings.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.galsavio.mosoteach.R;

class SendFailedRunnable implements Runnable {
    final SelectionImageSendCallback parent;

    SendFailedRunnable(SelectionImageSendCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.holder.progressBar.setVisibility(View.GONE);
        parent.holder.contentText.setVisibility(View.GONE);
        parent.holder.statusIcon.setVisibility(View.VISIBLE);
        Toast.makeText(
                parent.adapter.activity,
                parent.adapter.activity.getString(R.string.send_fail) +
                        parent.adapter.activity.getString(R.string.connect_failuer_toast),
                Toast.LENGTH_SHORT).show();
    }
}
