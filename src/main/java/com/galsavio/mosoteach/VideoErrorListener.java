/*
 * Playback error handler that shows the error codes in a toast, flags the error and keeps the
 * furthest playback position seen. When the network is connected, it chooses a follow-up by error
 * type: unknown errors close the screen, a dead server shows a message and closes the screen two
 * seconds later, and -110 closes it at once.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.widget.Toast;

import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 视频错误监听器
 * <p>
 * 处理视频播放过程中的错误情况。
 * </p>
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener
{
    final CCResVideoActivity activity;

    VideoErrorListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Toast.makeText(activity, "播放视频失败 （" + what + "）, （" + extra + "）", Toast.LENGTH_SHORT).show();
        activity.errorFlag = true;
        activity.dismissDialogs();
        // playPosition never moves backwards: it keeps the larger of the player's position and the
        // stored one.
        activity.playPosition = Math.max(mp.getCurrentPosition(), activity.playPosition);
        boolean isConnect = BaseUtils.isNetworkConnected(activity);
        // With no network, only the toast, the flag and the position update happen, and the screen
        // stays open.
        if (isConnect)
        {
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
            {
                try
                {
                    ToastUtil.showResource(R.string.not_support_video);
                    activity.fullscreen.setVisibility(android.view.View.INVISIBLE);
                    activity.finish();
                }
                catch (IllegalStateException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
                {
                    if (activity.mResBean != null && activity.mResBean.isShared())
                    {
                        ToastUtil.showResource(R.string.no_support_video_type_text);
                    }
                    else
                    {
                        ToastUtil.showResource(R.string.video_trans_coding_text);
                    }
                    // Message 2 makes the playback handler finish the activity, which gives the
                    // toast time to show first.
                    activity.mVideoProgressHandler.sendEmptyMessageDelayed(2, 2000);
                }
                else
                {
                    if (what == -110)
                    {
                        activity.fullscreen.setVisibility(android.view.View.INVISIBLE);
                        activity.finish();
                    }
                }
            }
        }

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
