/*
 * Opens a tapped homework result file. Files that are not images go to HWOtherAttachmentActivity
 * with the homework id, the class course id and the bean. Images are previewed inside the activity
 * after the shared static gallery lists are rebuilt from resultFiles rather than from the
 * homework's attachments.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.MimeTypes;
import com.galsavio.bean.UploadTask;

/**
 * 作业结果附件的点击监听器
 */
class PostResultReviewClickListener implements AdapterView.OnItemClickListener {

    final MIPostHwResultActivity activity;

    PostResultReviewClickListener( MIPostHwResultActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        UploadTask item = (UploadTask) parent.getAdapter().getItem( position );
        if ( !MimeTypes.isImage( item.mimeType ) ) {
            Intent preview = new Intent( activity, HWOtherAttachmentActivity.class );
            preview.putExtra( "homework_id", activity.homework.homeWorkId );
            preview.putExtra( "miPost", true );
            preview.putExtra( "com.galsavio.mosoteach.clazzCourseId",
                activity.homework.clazzCourseId );
            preview.putExtra( "teach.homework.attachment.tag", "" );
            preview.putExtra( "teach.homework.attachment.bean", item );
            activity.startActivity( preview );
        } else {
            // Clearing both shared collections drops the gallery built by an earlier tap in either
            // list.
            MIPostHwResultActivity.attachmentNames.clear();
            MIPostHwResultActivity.attachmentsByName.clear();
            String dir = String.format( "%s", FileUtil.getCcDir( "POST_HW" ) );
            // Only result files whose upper-cased extension is in imageSuffixes are added. Each
            // path is the POST_HW directory, the serverId and the lower-cased extension, kept in
            // list order and keyed to its file.
            for ( UploadTask attachment : activity.homework.resultFiles ) {
                if ( BaseUtils.imageSuffixes.contains( attachment.extName.toUpperCase() ) ) {
                    String imagePath = String.format( "%s/%s%s", dir, attachment.serverId,
                        attachment.extName.toLowerCase() );
                    MIPostHwResultActivity.attachmentNames.add( imagePath );
                    MIPostHwResultActivity.attachmentsByName.put( imagePath, attachment );
                }
            }
            // With serverId r7 and extName .PNG the path ends in /r7.png, and md5 becomes r7, the
            // part between the last slash and the last dot.
            String itemPath = String.format( "%s/%s%s", dir, item.serverId,
                item.extName.toLowerCase() );
            // 取路径中的文件名部分作为 md5 供预览使用
            item.md5 = itemPath.substring( itemPath.lastIndexOf( "/" ) + 1,
                itemPath.lastIndexOf( "." ) );
            activity.openAttachmentPreview( item );
        }
    }
}
