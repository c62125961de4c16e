/*
 * Opens a tapped attachment of the homework result. Non-image files start the attachment activity
 * with the homework id, the course id, an empty tag and the attachment itself. For images, the
 * handler rebuilds the activity's preview list and map from all image attachments, then opens the
 * preview on the tapped one.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.util.BaseUtils;
import app.util.FileUtil;
import com.galsavio.bean.UploadTask;

class HWResultAttachmentItemClickListener implements AdapterView.OnItemClickListener
{

    final HWResultActivityV2 activity;
    
    HWResultAttachmentItemClickListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is used directly as an index into the result's attachment list.
        UploadTask bean = activity.homeworkResult.attachments.get(position);
        // 如果不是图片直接打开附件页面
        if (!BaseUtils.imageSuffixes.contains(bean.extName.toUpperCase())) {
            Intent intent = new Intent(activity, HWOtherAttachmentActivity.class);
            intent.putExtra("homework_id", activity.homework.homeWorkId);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            intent.putExtra("teach.homework.attachment.tag", "");
            intent.putExtra("teach.homework.attachment.bean", bean);
            activity.startActivity(intent);
        } else {
            // Both collections are cleared first so that repeated taps do not add the same images
            // twice.
            activity.imageNames.clear();
            activity.appraiseTeams.clear();

            for (UploadTask attachment : activity.homeworkResult.attachments) {
                if (BaseUtils.imageSuffixes.contains(attachment.extName.toUpperCase())) {
                    // 附件信息
                    String fileUrl = String.format("%s%s/%s%s",
                            FileUtil.getCcDir(activity.clazzCourseId),
                            activity.homework.homeWorkId, attachment.md5,
                            attachment.extName.toUpperCase());

                    // The list keeps the attachments' order for paging, and the map links each
                    // built path back to its attachment.
                    activity.imageNames.add(fileUrl);
                    activity.appraiseTeams.put(fileUrl, attachment);
                }
            }
            activity.openPreview(bean);
        }
    }
}
