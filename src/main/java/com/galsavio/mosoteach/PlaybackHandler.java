/*
 * Message loop for the video screen: message 1 refreshes progress about once per second while the
 * player is playing, and message 2 closes the activity.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * 播放处理器
 * <p>
 * 处理视频进度更新和关闭页面消息。
 * </p>
 */
class PlaybackHandler extends Handler
{
    final CCResVideoActivity activity;

    PlaybackHandler(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                try
                {
                    if (activity.mMediaPlayer != null && activity.mMediaPlayer.isPlaying())
                    {
                        // The ticks stop by themselves once the player is null or paused, because
                        // no next message 1 is queued.
                        int pos = activity.updateProgress();
                        activity.updateWatchedSeconds(pos);
                        msg = obtainMessage(1);
                        // The delay lines the next tick up with the next whole thousand: a
                        // position of 3250 waits 750, and a position of 4000 waits a full 1000.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                }
                catch (IllegalStateException e)
                {
                    // After an IllegalStateException one more attempt is made; it still queues the
                    // next tick but skips updateWatchedSeconds.
                    try
                    {
                        if (activity.mMediaPlayer != null && activity.mMediaPlayer.isPlaying())
                        {
                            int pos = activity.updateProgress();
                            msg = obtainMessage(1);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                        }
                    }
                    catch (IllegalStateException exe)
                    {
                        exe.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case 2:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
