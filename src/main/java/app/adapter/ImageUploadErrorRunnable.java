package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class ImageUploadErrorRunnable implements Runnable {
    final ImageUploadCallback parent;

    ImageUploadErrorRunnable(ImageUploadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // As on success, only image messages hide the progress views; the status icon and the
        // failure toast then show for every type.
        if (parent.message.getType() == EMMessage.Type.IMAGE) {
            parent.holder.progressBar.setVisibility(View.GONE);
            parent.holder.contentText.setVisibility(View.GONE);
        }
        parent.holder.statusIcon.setVisibility(View.VISIBLE);
        Toast.makeText(
                parent.adapter.activity,
                parent.adapter.activity.getString(R.string.send_fail) +
                        parent.adapter.activity.getString(R.string.connect_failuer_toast),
                Toast.LENGTH_SHORT).show();
    }
}
