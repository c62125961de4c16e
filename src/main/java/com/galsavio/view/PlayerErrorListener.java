package com.galsavio.view;

import android.media.MediaPlayer;

import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.mosoteach.R;

/**
 * Returns true so MediaPlayer treats the error as handled and does not go on to call its
 * completion listener.
 */
class PlayerErrorListener implements MediaPlayer.OnErrorListener
{
    final AudioPlayer player;
    
    PlayerErrorListener(AudioPlayer player)
    {
        this.player = player;
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int errorListener, int extra)
    {
        // Only one screen is updated; the test screen takes precedence over the quiz result
        // screen.
        if (player.iaTestActivity != null)
        {
            player.iaTestActivity.audioLoaded = false;
        }
        else if (player.quizResultActivity != null)
        {
            player.quizResultActivity.isPreparing = false;
        }
        LogUtil.info("Player", "errorListener = " + errorListener + "    extra = " + extra);
        switch (extra)
        {
            // MediaPlayer.MEDIA_ERROR_MALFORMED and MEDIA_ERROR_UNSUPPORTED.
            case -1007:
            case -1010:
                ToastUtil.showResource(R.string.not_support_type);
                break;
            // MediaPlayer.MEDIA_ERROR_TIMED_OUT and MEDIA_ERROR_IO.
            case -110:
            case -1004:
                ToastUtil.showResource(R.string.service_error);
                break;

            // Any other code is only logged, with no toast.
            default:
                break;
        }
        return true;
    }
}
