/*
 * Runs when the video player is prepared. It stores the MediaPlayer in the activity, which
 * AttachmentPlaybackMonitor needs to be non-null before it checks the network. It then schedules
 * dismissRunnable after 1000 ms and scales the video's size by screen density before calling
 * resizeVideo.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;

import app.util.BaseUtils;
import app.util.LogUtil;

/*
 * 功能：播放器准备完毕监听
 */
class AttachmentPlayerPreparedListener implements MediaPlayer.OnPreparedListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentPlayerPreparedListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    /**
     * 播放器初始化
     * 
     * @param mp MediaPlayer
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        LogUtil.verbose(activity.getLocalClassName(), "onPrepared()");
        activity.dismissDialogs();
        activity.mediaPlayer = mp;
        activity.handler.postDelayed(activity.dismissRunnable, 1000);
        // 获取像素密度倍率
        float density = BaseUtils.getDensity(activity.getApplicationContext());
        // For example, 640x360 at density 1.5 gives 960x540; Math.round turns a product like 100.5
        // into 101.
        activity.videoWidth = Math.round(activity.mediaPlayer.getVideoWidth() * density);
        activity.videoHeight = Math.round(activity.mediaPlayer.getVideoHeight() * density);
        // 根据视频的宽高,对播放器进行像素密度的调整
        activity.resizeVideo();
        LogUtil.verbose(activity.getLocalClassName(), String.format("DEBUG-----  onPrepared(%s , %s)", activity.videoWidth, activity.videoHeight));
        LogUtil.verbose(activity.getLocalClassName(), String.format("DEBUG-----  getBufferPercentage(%s  )", activity.videoView.getBufferPercentage()));
    }
}
