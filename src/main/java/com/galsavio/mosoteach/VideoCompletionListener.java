/*
 * Handles the end of playback: it records the final position, then rewinds and pauses the video.
 * If obtainScore is zero or less and the item is neither a MiPost nor a share-circle one, it also
 * builds a watch-state record and passes it to saveHistory.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;

import com.galsavio.bean.SyncStateBean;

import app.util.DateFormatUtils;

import java.util.Date;

/**
 * 视频播放完成监听器
 * <p>
 * 在视频播放完成时更新观看进度，并保存浏览记录。
 * </p>
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final CCResVideoActivity activity;

    VideoCompletionListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        int duration = mp.getDuration() / 1000;
        // historyPosition takes the larger of the duration in whole seconds and mSeconds; for
        // example, a 125400 ms video with mSeconds 120 gives 125.
        activity.historyPosition = (duration > activity.mSeconds) ? duration : activity.mSeconds;
        activity.pause.setImageResource(R.drawable.ic_media_play);
        activity.videoView.seekTo(0);
        activity.updateProgress();
        activity.videoView.pause();

        if (activity.mResBean.obtainScore <= 0 && !activity.isMiPost && !activity.isShareCircle)
        {
            SyncStateBean bean = new SyncStateBean();
            bean.name = activity.mClazzCourseId;
            bean.path = activity.mResId;
            bean.size = activity.historyPosition;
            bean.downloadedSize = activity.historyPosition;
            bean.totalSize = activity.historyPosition;
            bean.url = DateFormatUtils.formatDateTime(new Date());
            // Copying score into obtainScore before saving means that, when score is above zero, a
            // later completion skips this block.
            activity.mResBean.obtainScore = activity.mResBean.score;
            activity.saveHistory(bean);
        }
    }
}
