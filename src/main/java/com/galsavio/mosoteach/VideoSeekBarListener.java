/*
 * Seek-bar handler for the video. Starting a drag pauses playback and the progress ticks. Each
 * user move below maxWatchTo seeks the player proportionally and updates the time label. Releasing
 * the bar resumes playback.
 */
package com.galsavio.mosoteach;

import android.widget.SeekBar;

/**
 * 视频进度条监听器
 * <p>
 * 处理进度条拖动事件，更新视频播放位置和时间显示。
 * </p>
 */
class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final CCResVideoActivity activity;

    VideoSeekBarListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser)
    {
        if (!fromuser)
        {
            // only user drags seek the video
            return;
        }
        // A move at or past the limit snaps the bar back to maxWatchTo without seeking.
        if (progress >= activity.maxWatchTo)
        {
            seekBar.setProgress(activity.maxWatchTo);
        }
        else if (activity.mMediaPlayer != null)
        {
            try
            {
                long duration = activity.mMediaPlayer.getDuration();
                // Progress runs from 0 to 1000, so a progress of 250 on a 120000 ms video seeks to
                // 30000 ms.
                long newposition = (duration * progress) / 1000L;
                activity.mMediaPlayer.seekTo((int) newposition);
                if (activity.currentTime != null)
                    activity.currentTime.setText(activity.formatTime((int) newposition));
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar)
    {
        activity.seekProgress = bar.getProgress();
        activity.videoView.pause();
        activity.pause.setImageResource(R.drawable.ic_media_play);
        activity.mVideoProgressHandler.removeMessages(1);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar)
    {
        // Releasing restarts the player and sends message 1, so the per-second updates resume.
        activity.videoView.start();
        activity.pause.setImageResource(R.drawable.ic_media_pause);
        activity.mVideoProgressHandler.sendEmptyMessage(1);
    }
}
