/*
 * Runs once the player is ready. It keeps the MediaPlayer on the activity, sizes the view from the
 * video's pixel size times screen density, and resumes from historyPosition. It then sets the drag
 * limit maxWatchTo on a 0 to 1000 scale and starts playback and the progress ticks.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;

import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 视频准备完成监听器
 * <p>
 * 在视频准备好后进行初始化设置，并根据需要跳转到上次观看的位置。
 * </p>
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    final CCResVideoActivity activity;

    VideoPreparedListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        LogUtil.verbose(activity.getLocalClassName(), "onPrepared()");
        activity.dismissDialogs();
        activity.mMediaPlayer = mp;

        float dp = BaseUtils.getDensity(activity.getApplicationContext());
        activity.video_width = Math.round(activity.mMediaPlayer.getVideoWidth() * dp);
        activity.video_hight = Math.round(activity.mMediaPlayer.getVideoHeight() * dp);
        activity.updateVideoSize();

        // historyPosition is in seconds, hence the conversions; a saved position at or past the
        // end restarts playback from zero.
        if (activity.historyPosition >= activity.mMediaPlayer.getDuration() / 1000)
            activity.historyPosition = 0;
        activity.mMediaPlayer.seekTo(activity.historyPosition * 1000);

        if (activity.isMiPost || activity.isShareCircle)
        {
            activity.maxWatchTo = 1000;
        }
        else
        {
            // Teachers, cached videos and locked resources get the full range of 1000; other
            // students may only drag up to what they have watched.
            if (activity.classInfo.teacher || activity.isCached
                    || (!activity.classInfo.teacher && activity.mResBean.locked))
            {
                activity.maxWatchTo = 1000;
            }
            else
            {
                ToastUtil.showResource(R.string.drag_progress_no);
                // Example: maxWatchTo 30 with a duration of 120000 gives 1000000 * 30 / 120000 =
                // 250, a quarter of the bar. A zero duration falls back to 1000.
                if (activity.mMediaPlayer.getDuration() != 0)
                    activity.maxWatchTo = (int) (1000000L * activity.maxWatchTo / activity.mMediaPlayer.getDuration());
                else
                    activity.maxWatchTo = 1000;
            }
        }
        activity.mMediaPlayer.start();
        activity.mVideoProgressHandler.sendEmptyMessage(1);
    }
}
