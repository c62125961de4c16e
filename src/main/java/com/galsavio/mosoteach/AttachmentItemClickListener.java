/*
 * Handles a tap on one row of a post's attachment list. It rebuilds the local path of every
 * attachment and fills the activity's imageMap and unusedList with those paths in attachment
 * order. It then opens HWPreviewActivity on the tapped file, passing only the image paths as the
 * preview list. imageMap and unusedList are replaced on every tap and linkList is cleared before
 * reuse, so nothing carries over from an earlier tap.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.FileUtil;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 查看单个附件点击事件
 */
class AttachmentItemClickListener implements AdapterView.OnItemClickListener {

    final DynamicDetailsActivity activity;

    AttachmentItemClickListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicDetailsActivity.imageMap = new HashMap<String, UploadTask>();
        activity.unusedList = new ArrayList<String>();
        String appDir = String.format("%s/%s", FileUtil.getAppDir(), "POST_ATTACHMENT");

        // unusedList follows the order of post.attachments, which lets the row position index it
        // directly below.
        for (UploadTask bean : activity.post.attachments) {
            String path = String.format("%s/%s%s", appDir, bean.serverId, bean.extName.toLowerCase());
            activity.unusedList.add(path);
            DynamicDetailsActivity.imageMap.put(path, bean);
            LogUtil.verbose("DynamicDetailsActivity", "this is postattalist path =" + path);
        }
        activity.linkList.clear();
        // position must be less than the attachment count. The text between the last '/' and the
        // last '.' becomes imgFileName, so "<appDir>/abc.pdf" gives "abc".
        String header = activity.unusedList.get(position);
        header = header.substring(header.lastIndexOf("/") + 1, header.lastIndexOf("."));

        // Paths whose upper-cased suffix is not in imageSuffixes stay out of linkList, so a tapped
        // non-image file is named but not listed.
        for (String path : activity.unusedList) {
            String extname = path.substring(path.lastIndexOf("."), path.length());
            LogUtil.verbose("DynamicDetailsActivity", "this is extname =" + extname);
            if (BaseUtils.imageSuffixes.contains(extname.toUpperCase())) {
                activity.linkList.add(path);
            }
            LogUtil.verbose("DynamicDetailsActivity", "this is prelist path =" + path);
        }

        Intent i = new Intent(activity, HWPreviewActivity.class);
        i.putExtra("imgFileName", header);
        i.putExtra("action", "postDetailsAttachment");
        i.putStringArrayListExtra("teach.homework.data.list", activity.linkList);
        activity.startActivity(i);
    }
}
