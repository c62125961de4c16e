/*
 * Opens the post's attachments in an image viewer when a grid item is tapped, or opens the post's
 * details instead while the activity is in search mode. It builds a local file path for every
 * attachment and records each path against its attachment in the shared static map. It then keeps
 * only the image paths and starts HWPreviewActivity with that list and the tapped file's name.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.PostBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.mosoteach.HWPreviewActivity;

import app.util.BaseUtils;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

class AttachmentClickListener implements AdapterView.OnItemClickListener {
    final CircleDynamicAdapter owner;
    final PostBean post;

    AttachmentClickListener(CircleDynamicAdapter owner, PostBean post) {
        this.owner = owner;
        this.post = post;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In search mode a tap anywhere on the grid goes to the post itself, and no attachment
        // paths are built.
        if ("SEARCH".equals(owner.activity.viewMode)) {
            owner.openPostDetails(post);
        }
        else {
            // 图片附件查看原图
            // 把该帖子中的所有的图片附件全部放到图片查看器中查看
            CircleDynamicAdapter.attachmentsByUrl = new HashMap<String, UploadTask>();
            // The owner's postUrls and the static attachmentsByUrl map are replaced on every tap,
            // so they always describe the most recently tapped post.
            owner.postUrls = new ArrayList<String>();
            String dir = String.format("%s/%s", FileUtil.getAppDir(),
                    "POST_ATTACHMENT");
            String temp;
            for (UploadTask attachment : post.attachments) {
                // The extension is appended straight after serverId and lowercased, so a serverId
                // of a1 with extName .PNG gives POST_ATTACHMENT/a1.png under the app directory.
                temp = String.format("%s/%s%s", dir, attachment.serverId, attachment.extName.toLowerCase());
                owner.postUrls.add(temp);
                CircleDynamicAdapter.attachmentsByUrl.put(temp, attachment);
            }

            owner.attachmentPaths.clear();
            ArrayList<String> postUrls = owner.postUrls;
            // The tapped position indexes the full path list, so grid positions must follow the
            // order of post.attachments.
            String clickedUrl = postUrls.get(position);
            // This keeps the text between the last slash and the last dot, so .../a1.png gives a1,
            // which the viewer uses to find the tapped image.
            String imgFileName = clickedUrl.substring(clickedUrl.lastIndexOf("/") + 1,
                    clickedUrl.lastIndexOf("."));
            for (String url : postUrls) {
                String suffix = url.substring(url.lastIndexOf("."), url.length());
                // The suffix is uppercased before the lookup, so .png is tested as .PNG. Non-image
                // attachments are left out of the viewer list.
                if (BaseUtils.imageSuffixes.contains(suffix.toUpperCase())) {
                    owner.attachmentPaths.add(url);
                }
            }

            Intent intent = new Intent(owner.activity, HWPreviewActivity.class);
            intent.putExtra("imgFileName", imgFileName);
            intent.putExtra("action", "postAttachment");
            intent.putStringArrayListExtra("teach.homework.data.list", owner.attachmentPaths);
            owner.activity.startActivity(intent);
        }
    }
}
