/*
 * Handles MediaPlayer errors for an AudioPlayer: it clears the loading flag of whichever of two
 * activities is set, logs both codes and may show a toast.
 */
package com.galsavio.view;

import android.media.MediaPlayer;

import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.mosoteach.R;

class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
    final AudioPlayer player;
    
    PlayerErrorListener(AudioPlayer player)
    {
        this.player = player;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        if (player.iaTestActivity != null)
        {
            player.iaTestActivity.audioLoaded = false;
        }
        else if (player.quizResultActivity != null)
        {
            player.quizResultActivity.isPreparing = false;
        }
        LogUtil.info("Player", "errorListener = " + what + "    extra = " + extra);
        // Only the extra code is checked: malformed or unsupported media shows the
        // unsupported-type message, while timeouts and IO failures show a service error.
        switch (extra)
        {
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                ToastUtil.showResource(R.string.not_support_type);
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
            case MediaPlayer.MEDIA_ERROR_IO:
                ToastUtil.showResource(R.string.service_error);
                break;

            default:
                break;
        }
        // Returning true marks the error as handled, so MediaPlayer does not then call its
        // completion listener.
        return true;
    }
}
