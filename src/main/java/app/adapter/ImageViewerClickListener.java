/*
 * Opens the image viewer for a chat image message, resolving the saved image's path from the
 * adapter's chatId and the directory tag on the clicked view. When that path is empty, it only
 * shows the short no_sdcard toast. Otherwise it fills an ImgViewerArguments with the thumbnail
 * URL, a path for it, the directory and the file path, and passes it under the "object" extra.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.R;

import app.util.FileUtil;
import app.util.ToastUtil;

class ImageViewerClickListener implements View.OnClickListener {
    final IAQAHistoryAdapter adapter;

    ImageViewerClickListener(IAQAHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String savedDir = (String) v.getTag(R.id.show_big_image_dir);
        String imagePath = FileUtil.getCcEntryPath(adapter.chatId, savedDir);
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showResourceWithDuration(R.string.no_sdcard, Toast.LENGTH_SHORT);
        } else {
            EMMessage message = (EMMessage) v.getTag(R.id.show_big_image_message);
            Intent intent = new Intent(adapter.activity, ImageViewerActivity.class);
            ImgViewerArguments args = new ImgViewerArguments();
            args.fromChat = true;
            args.previewUrl = ((EMImageMessageBody) message.getBody()).getThumbnailUrl();
            // Uses the same getCcEntryPath call as the file path, but with the thumbnail URL in
            // place of the saved directory.
            args.previewKey = FileUtil.getCcEntryPath(adapter.chatId, args.previewUrl);
            args.imageDir = savedDir;
            args.filePath = imagePath;
            intent.putExtra("object", args);
            adapter.activity.startActivity(intent);
        }
    }
}
