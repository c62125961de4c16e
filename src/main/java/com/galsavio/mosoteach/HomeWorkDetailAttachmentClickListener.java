/*
 * Opens a tapped attachment on the homework detail screen. For an image, the image paths of the
 * current list go into previewPaths and HWPreviewActivity opens at the tapped file's name in
 * "details" mode. For a recording, an UploadTask, existing or placeholder, and the tag are passed
 * to HWOtherAttachmentActivity.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;

class HomeWorkDetailAttachmentClickListener implements View.OnClickListener {

    final HomeWorkDetailActivity activity;

    HomeWorkDetailAttachmentClickListener(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Reset on each recording tap; holds the UploadTask passed to the audio screen.
     */
    private UploadTask attachmentBean;

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        /**
         * 带录音标记的是录音附件，否则按图片预览
         */
        if (v.getTag(R.id.record_framelayout_id) == null || v.getTag(R.id.record_framelayout_id).equals("")) {
            // Cleared first so the preview lists only the current images, not ones from an earlier
            // tap.
            activity.previewPaths.clear();
            String imgMd5 = "";
            ArrayList<String> list;
            // In modify mode paths come from modifyAttachments, otherwise from attachments; the
            // tag indexes that list.
            if ("modify".equals(activity.action)) {
                list = activity.modifyAttachments;
                String imgFileName = list.get(position);
                // Keeps the text between the last slash and the last dot, e.g. "/x/f00d.png" gives
                // "f00d"; each path must contain a dot.
                imgFileName = imgFileName.substring(imgFileName.lastIndexOf("/") + 1,
                        imgFileName.lastIndexOf("."));
                imgMd5 = imgFileName;
            } else {
                list = activity.attachments;
                String imgFileName = list.get(position);
                imgFileName = imgFileName.substring(imgFileName.lastIndexOf("/") + 1,
                        imgFileName.lastIndexOf("."));
                imgMd5 = imgFileName;
            }

            // Only paths whose upper-cased extension, dot included, is in imageSuffixes enter the
            // preview, so audio entries are skipped.
            for (String item : list) {
                String ext = item.substring(item.lastIndexOf("."), item.length());
                if (BaseUtils.imageSuffixes.contains(ext.toUpperCase())) {
                    activity.previewPaths.add(item);
                }
            }

            LogUtil.verbose("HomeWorkDetailActivity", "position " + position + " md5 " + imgMd5);
            Intent intent = new Intent(activity, HWPreviewActivity.class);
            intent.putExtra("imgFileName", imgMd5);
            intent.putExtra("action", "details");
            intent.putExtra("homework_id", activity.homeWorkId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            intent.putStringArrayListExtra("teach.homework.data.list", activity.previewPaths);
            activity.startActivity(intent);
        } else {
            attachmentBean = null;
            // In modify mode a recording already in attachmentsByPath reuses its UploadTask;
            // otherwise a placeholder with serverId "-1", the tag as file name and ".WAV" is used.
            if ("modify".equals(activity.action)) {
                String modifyPath = activity.modifyAttachments.get(position);
                if (activity.attachmentsByPath.containsKey(modifyPath)) {
                    attachmentBean = activity.attachmentsByPath.get(modifyPath);
                } else {
                    attachmentBean = new UploadTask();
                    /**** 服务器修改的录音，这里默认是-1 */
                    attachmentBean.serverId = "-1";
                    attachmentBean.fileName = String.valueOf(v.getTag(R.id.record_framelayout_id));
                    attachmentBean.extName = ".WAV";
                }
            } else {
                attachmentBean = new UploadTask();
                attachmentBean.serverId = "-1";
                attachmentBean.fileName = String.valueOf(v.getTag(R.id.record_framelayout_id));
                attachmentBean.extName = ".WAV";
            }
            Intent intent = new Intent(activity, HWOtherAttachmentActivity.class);
            intent.putExtra("type", "audio");
            intent.putExtra("homework_id", activity.homeWorkId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            intent.putExtra("teach.homework.attachment.tag",
                    String.valueOf(v.getTag(R.id.record_framelayout_id)));
            intent.putExtra("teach.homework.attachment.bean", attachmentBean);
            activity.startActivity(intent);
        }

    }

}
