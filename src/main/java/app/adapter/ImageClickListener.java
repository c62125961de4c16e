/*
 * Opens the full-size image viewer for a tapped chat image. The view's tags supply the local file
 * path, the message, the remote address and the thumbnail path. If the local file exists, only its
 * path is passed; otherwise the remote address, the thumbnail path and the image body's secret are
 * passed. An unacknowledged received message outside group chat is acked as read before the viewer
 * starts with request code 2.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.AQImageViewedActivity;
import com.galsavio.mosoteach.R;

import java.io.File;

/**
 *
 * The OnClick listener when user click on an image of the IAAQ.
 */
class ImageClickListener implements View.OnClickListener {

    final IaaqMessageAdapter owner;

    public ImageClickListener(IaaqMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, AQImageViewedActivity.class);

        // The local path tag must be set, since building a File from a null path throws.
        File file = new File((String)v.getTag(R.id.local_full_size_path));
        EMMessage msg = (EMMessage)v.getTag(R.id.show_big_image_message);
        String remoteDir = (String)v.getTag(R.id.show_big_image_dir);
        String thumbDir = (String)v.getTag(R.id.thumbnail_path);
        if (file.exists()) {
            intent.putExtra("localPath", file.getAbsolutePath());
        } else {
            intent.putExtra("secret", ((EMImageMessageBody)msg.getBody()).getSecret());
            intent.putExtra("remoteUrl", remoteDir);
            intent.putExtra("thumbnail_path", thumbDir);
        }
        // Acking is attempted only for direct received messages not yet acked. A failure is
        // printed, and the viewer still opens.
        if (msg != null && msg.direct() == EMMessage.Direct.RECEIVE && !msg.isAcked()
                && msg.getChatType() != EMMessage.ChatType.GroupChat) {
            try {
                EMClient.getInstance().chatManager()
                        .ackMessageRead(msg.getFrom(), msg.getMsgId());
                msg.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.activity.startActivityForResult(intent, 2);
    }
}
