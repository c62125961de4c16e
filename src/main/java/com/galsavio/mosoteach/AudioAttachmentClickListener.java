/*
 * Opens a tapped attachment on the student homework screen. A view without a recording tag is
 * treated as an image: the image paths of the current list are collected into pendingPaths and the
 * preview is opened at the tapped file's name. A recording instead gets an UploadTask, existing or
 * placeholder, and opens HWOtherAttachmentActivity with the homework, course and tag as extras.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;

import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.bean.UploadTask;

import java.util.ArrayList;

class AudioAttachmentClickListener implements View.OnClickListener {

    final HomeWorkActivity activity;

    AudioAttachmentClickListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    /**
     * Reset on each recording tap; holds the UploadTask passed to the audio screen.
     */
    private UploadTask attachmentBean;

    @Override
    public void onClick(View v) {
        // The view's plain tag is its index in remotePaths or localAttachmentPaths, depending on
        // actionMode.
        int position = (Integer) v.getTag();
        /**
         * 带录音标记的是录音附件，否则按图片预览
         */
        if (v.getTag(R.id.record_framelayout_id) == null || v.getTag(R.id.record_framelayout_id).equals("")) {
            activity.pendingPaths.clear();
            String imgMd5 = "";
            ArrayList<String> list;
            // actionMode 2 reads server paths; any other mode reads local paths.
            if (2 == activity.actionMode) {
                list = activity.remotePaths;
                String imgFileName = list.get(position);
                // Keeps the text between the last slash and the last dot, e.g. "/a/b/abc123.jpg"
                // gives "abc123"; each path must contain a dot.
                imgFileName = imgFileName.substring(imgFileName.lastIndexOf("/") + 1,
                        imgFileName.lastIndexOf("."));
                imgMd5 = imgFileName;
            } else {
                list = activity.localAttachmentPaths;
                String imgFileName = list.get(position);
                imgFileName = imgFileName.substring(imgFileName.lastIndexOf("/") + 1,
                        imgFileName.lastIndexOf("."));
                imgMd5 = imgFileName;
            }

            for (String item : list) {
                // The extension keeps its dot and is upper-cased before the lookup, e.g. ".jpg"
                // becomes ".JPG".
                String ext = item.substring(item.lastIndexOf("."), item.length());
                if (BaseUtils.imageSuffixes.contains(ext.toUpperCase())) {
                    // While an upload task exists, the path is rebuilt as the same name and
                    // extension under getAttachmentDir(); otherwise the stored path is used as is.
                    if (activity.uploadTask != null) {
                        String fileName = item.substring(item.lastIndexOf("/") + 1,
                                item.lastIndexOf("."));
                        String filePath = String.format("%s/%s%s",
                                activity.getAttachmentDir(), fileName, ext);
                        activity.pendingPaths.add(filePath);
                    } else {
                        LogUtil.verbose(activity.logTag, "path older" + item);
                        activity.pendingPaths.add(item);
                    }
                }
            }

            activity.openPreview(imgMd5, activity.attachmentByPath);
        } else {
            attachmentBean = null;
            // In mode 2 a recording already in attachmentByPath reuses its UploadTask; otherwise a
            // placeholder with serverId "-1", the tag as file name and ".WAV" is built.
            if (2 == activity.actionMode) {
                String modifyPath = activity.remotePaths.get(position);
                if (activity.attachmentByPath.containsKey(modifyPath)) {
                    attachmentBean = activity.attachmentByPath.get(modifyPath);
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
            intent.putExtra("homework_id", activity.homework.homeWorkId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            intent.putExtra("teach.homework.attachment.tag",
                    String.valueOf(v.getTag(R.id.record_framelayout_id)));
            LogUtil.verbose("isRealMp3Path ", String.valueOf(v.getTag(R.id.record_framelayout_id)));
            intent.putExtra("teach.homework.attachment.bean", attachmentBean);
            // The real-MP3-path flag is true only while an upload task exists.
            if (activity.uploadTask != null) {
                LogUtil.verbose("isRealMp3Path ", "true");
                intent.putExtra("teach.homework.result.attachment.mp3.real.path", true);
            } else {
                LogUtil.verbose("isRealMp3Path ", "false");
                intent.putExtra("teach.homework.result.attachment.mp3.real.path", false);
            }
            activity.startActivity(intent);
        }

    }

}
