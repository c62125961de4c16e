/*
 * Opens a tapped homework attachment from the team list screen. Non-image files start the
 * attachment activity with the homework id, the course id, an empty tag and the attachment. For
 * images, the handler rebuilds the activity's preview list and map, then opens the preview on the
 * tapped attachment.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import app.adapter.HwAttachmentAdapter;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import com.galsavio.bean.UploadTask;

class TeamAttachmentClickCallback implements HwAttachmentAdapter.ItemClickListener
{

    final HWTeamListActivity activity;
    
    TeamAttachmentClickCallback(HWTeamListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(int position) {
        // The tapped item comes from the adapter, while the preview set is built from
        // homework.attachments.
        UploadTask bean = activity.attachmentAdapter.getItem(position);
        // 如果不是图片直接打开附件页面
        if (!BaseUtils.imageSuffixes.contains(bean.extName.toUpperCase())) {
            Intent intent = new Intent(activity, HWOtherAttachmentActivity.class);
            intent.putExtra("homework_id", activity.homeworkId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            LogUtil.info(activity.getLocalClassName(), activity.clazzCourseId + ",");
            intent.putExtra("teach.homework.attachment.tag", "");
            intent.putExtra("teach.homework.attachment.bean", bean);
            activity.startActivity(intent);
        } else {
            // Cleared first so that each tap rebuilds the preview set from scratch.
            activity.previewMap.clear();
            activity.dataList.clear();
            String rootDir = String.format("%s%s", FileUtil.getCcDir(activity.clazzCourseId), activity.homeworkId);
            for (UploadTask temp : activity.homework.attachments) {
                if (BaseUtils.imageSuffixes.contains(temp.extName.toUpperCase())) {
                    // 附件信息
                    String fileUrl = String.format("%s/%s.JPG", rootDir, temp.md5);
                    activity.dataList.add(fileUrl);
                    activity.previewMap.put(fileUrl, temp);
                }
            }
            activity.openPreview(bean);
        }
    }
}
