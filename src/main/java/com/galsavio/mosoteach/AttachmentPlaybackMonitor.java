/*
 * Check run on the activity's handler while a video attachment plays. On mobile data it pauses the
 * video and asks whether to continue. On lost connectivity it flags an error, cancels downloading,
 * resets the action button and may delete the saved file. Each run ends by posting
 * activity.dismissRunnable on the same handler after 1000 ms.
 */
package com.galsavio.mosoteach;

import java.io.File;

import app.util.BaseUtils;
import app.util.FileUtil;
import app.util.ToastUtil;

/*
 * 功能：播放时候的网络检测
 */
class AttachmentPlaybackMonitor implements Runnable
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentPlaybackMonitor(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    @Override
    public void run()
    {
        // 播放器已经初始化,并且正在播放
        if (activity.mediaPlayer != null && activity.videoView.isPlaying())
        {
            // The dialog is raised only when playPending and allowMobileData are both false. The
            // dialog's resume button sets playPending, so after one continue, later runs stop
            // pausing here.
            if (!BaseUtils.isWifiConnected() && BaseUtils.isMobileConnected() && !activity.playPending && !activity.allowMobileData)
            {
                // 非wifi网络、允许播放标志为停止状态，且移动网络可用时
                activity.videoView.pause();
                // Resume restarts the video; exit finishes the activity.
                activity.showDialogTwoButtons(R.array.not_wifi_to_broadcast_array, new PlaybackResumeListener(this), new PlaybackExitListener(this));
            }
            else if (!BaseUtils.isNetworkConnected(activity) && !activity.hasError)
            {
                activity.hasError = true;
                activity.downloadCancelled = true;
                ToastUtil.showResource(R.string.check_network_error);
                activity.resetActionButton();
                String tempPath;
                // miPost picks which save location to check. For example, with homeworkDir /h,
                // fileName f and extName .MP4, the path is /h/f.mp4. If getCcDir returns /c/ with
                // homeworkId 7 and md5 ab, the path is /c/7/AB.MP4, since ccDir is joined to
                // homeworkId with no separator.
                if (activity.miPost)
                {
                    // 预览下载后保存的路径
                    tempPath = String.format("%s/%s%s",
                                             activity.homeworkDir,
                                             activity.attachment.fileName,
                                             activity.attachment.extName.toLowerCase());
                }
                else
                {
                    // 下载后保存的路径
                    tempPath = String.format("%s%s/%s%s",
                                             FileUtil.getCcDir(activity.clazzCourseId),
                                             activity.homeworkId,
                                             activity.attachment.md5.toUpperCase(),
                                             activity.attachment.extName.toUpperCase());
                }
                if (new File(tempPath).exists())
                {
                    // The file is removed only while videoReady is false; otherwise it is left in
                    // place.
                    if (!activity.videoReady)
                    {
                        FileUtil.deleteFile(tempPath);
                    }
                }
            }
        }
        else
        {
            // When not playing, a Wi-Fi connection closes whatever dialog the activity currently
            // holds, such as the mobile-data prompt above.
            if (BaseUtils.isWifiConnected() && activity.getDialog() != null)
            {
                activity.getDialog().dismiss();
            }
        }
        // Reached on every path, including right after a dialog was shown or the file was deleted.
        activity.handler.postDelayed(activity.dismissRunnable, 1000);
    }
}
