/*
 * Opens a full-size image viewer for a chat image message when its view is clicked, taking the
 * file path, message, remote URL and thumbnail path from tags on the clicked view. A local copy,
 * when present, is passed on its own; otherwise the extras needed to fetch the image remotely are
 * passed. The viewer is started for a result with request code 2.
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

class BigImageClickListener implements View.OnClickListener {
    final PrivateChatAdapter outer;

    BigImageClickListener(PrivateChatAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(outer.activity, AQImageViewedActivity.class);

        File file = new File((String) v.getTag(R.id.local_full_size_path));
        EMMessage msg = (EMMessage) v.getTag(R.id.show_big_image_message);
        String thumbUrl = (String) v.getTag(R.id.show_big_image_dir);
        String filePath = (String) v.getTag(R.id.thumbnail_path);
        // The viewer gets either localPath or the three remote extras (secret, remote URL and
        // thumbnail path), never both.
        if (file.exists()) {
            intent.putExtra("localPath", file.getAbsolutePath());
        } else {
            intent.putExtra("secret", ((EMImageMessageBody) msg.getBody()).getSecret());
            intent.putExtra("remoteUrl", thumbUrl);
            intent.putExtra("thumbnail_path", filePath);
        }

        if (msg != null && msg.direct() == EMMessage.Direct.RECEIVE && !msg.isAcked()
                && msg.getChatType() != EMMessage.ChatType.GroupChat) {
            try {
                // The receipt goes only for received, not yet acked, non-group messages. Setting
                // acked afterwards stops a second click from sending another receipt; if
                // ackMessageRead throws, the flag stays false and the next click tries again.
                EMClient.getInstance().chatManager().ackMessageRead(msg.getFrom(), msg.getMsgId());
                msg.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        outer.activity.startActivityForResult(intent, 2);
    }
}
