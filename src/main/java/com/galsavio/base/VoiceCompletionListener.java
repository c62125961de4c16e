/*
 * Completion callback for VoicePlayClickListener that releases and nulls the owner's MediaPlayer
 * before calling stop. Because the field is null, stop skips its own stop and release of the
 * finished player.
 */
package com.galsavio.base;

import android.media.MediaPlayer;

import app.util.LogUtil;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final VoicePlayClickListener owner;

    VoiceCompletionListener(VoicePlayClickListener that) {
        owner = that;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.debug("VoicePlayClickListener", "OnCompletionListener");

        owner.mediaPlayer.release();
        owner.mediaPlayer = null;

        owner.stop();

    }
}
