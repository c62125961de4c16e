/*
 * Handles a tap on a post's single attachment view. It builds the local path of the first
 * attachment under the app's POST_ATTACHMENT folder and records it in the activity's shared
 * imageMap. It then opens HWPreviewActivity with that file's name. linkList belongs to the
 * activity and is reused, so it is cleared and holds this path only when the file is an image.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

import app.util.BaseUtils;
import app.util.FileUtil;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查看附件
 *
 */
class AttachmentClickListener implements View.OnClickListener {

    final DynamicDetailsActivity activity;

    AttachmentClickListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DynamicDetailsActivity.imageMap = new HashMap<String, UploadTask>();
        activity.unusedList = new ArrayList<String>();
        String appDir = String.format("%s/%s", FileUtil.getAppDir(),
                "POST_ATTACHMENT");

        // Only the first attachment is read, so attachments must not be empty. For example,
        // serverId "abc" with extName ".JPG" gives "<appDir>/abc.jpg".
        UploadTask postbean = activity.post.attachments.get(0);
        String path = String.format("%s/%s%s", appDir, postbean.serverId, postbean.extName.toLowerCase());
        DynamicDetailsActivity.imageMap.put(path, postbean);
        activity.linkList.clear();
        // The name is the text between the last '/' and the last '.', so "abc" here. The suffix
        // ".jpg" is upper-cased to ".JPG" before the imageSuffixes lookup.
        String header = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        String extname = path.substring(path.lastIndexOf("."), path.length());
        if (BaseUtils.imageSuffixes.contains(extname.toUpperCase())) {
            activity.linkList.add(path);
        }

        Intent i = new Intent(activity, HWPreviewActivity.class);
        i.putExtra("imgFileName", header);
        i.putExtra("action", "postDetailsAttachment");
        i.putStringArrayListExtra("teach.homework.data.list", activity.linkList);
        activity.startActivity(i);
    }
}
