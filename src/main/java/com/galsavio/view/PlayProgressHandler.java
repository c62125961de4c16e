/*
 * On message 0, reads an AudioPlayer's playback position and reports it to the player's listener,
 * then reschedules itself one second later while play is still requested.
 */
package com.galsavio.view;

import android.os.Handler;
import android.os.Message;

class PlayProgressHandler extends Handler
{
    final AudioPlayer player;

    PlayProgressHandler(AudioPlayer player)
    {
        this.player = player;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 0)
        {
            if (player.playing && player.mediaPlayer != null && player.mediaPlayer != null)
            {
                int currPosition = player.mediaPlayer.getCurrentPosition();
                if (player.listener != null)
                {
                    player.listener.onPlaybackProgress(currPosition);
                }
                // 是否继续播放、播放状态的判断
                if (player.playRequested)
                {
                    player.handler.sendEmptyMessageDelayed(0, 1000);
                }
                else
                {
                    player.handler.removeMessages(0);
                }
            }
        }
    }
}
