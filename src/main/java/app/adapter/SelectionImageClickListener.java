/*
 * Opens the full-size image viewer for a chat image. The file name and message are read from view
 * tags set on the clicked view under show_big_image_dir and show_big_image_message. An empty entry
 * path shows the no-sdcard toast instead of opening the viewer.
 */
package app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.util.FileUtil;
import app.util.ToastUtil;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.mosoteach.ImageViewerActivity;
import com.galsavio.mosoteach.R;

class SelectionImageClickListener implements View.OnClickListener {
    final IaaqHistoryAdapter adapter;

    SelectionImageClickListener(IaaqHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String fName = (String) v.getTag(R.id.show_big_image_dir);
        String filePath = FileUtil.getCcEntryPath(adapter.chatId, fName);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showResourceWithDuration(R.string.no_sdcard, Toast.LENGTH_SHORT);
        } else {
            // The message body must be an image body, or the cast on the thumbnail lookup fails.
            EMMessage message = (EMMessage) v.getTag(R.id.show_big_image_message);
            Intent intent = new Intent(adapter.activity, ImageViewerActivity.class);
            ImgViewerArguments args = new ImgViewerArguments();
            args.fromChat = true;
            args.previewUrl = ((EMImageMessageBody) message.getBody()).getThumbnailUrl();
            // previewKey is the entry path built from the thumbnail URL, while filePath is built
            // from the file name.
            args.previewKey = FileUtil.getCcEntryPath(adapter.chatId, args.previewUrl);
            args.title = fName;
            args.filePath = filePath;
            // All viewer arguments travel in one object extra under the key "object".
            intent.putExtra("object", args);
            adapter.activity.startActivity(intent);
        }
    }
}
