/*
 * Prepared callback that sets the shared HistoryVoicePlayClickListener.isPlaying flag and starts
 * the owner's MediaPlayer; stop relies on that flag to know the player needs stopping.
 */
package com.galsavio.base;

import android.media.MediaPlayer;

/* package */class HistoryVoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final HistoryVoicePlayClickListener owner;
    HistoryVoicePreparedListener(HistoryVoicePlayClickListener that) {
        owner = that;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        HistoryVoicePlayClickListener.isPlaying = true;
        owner.mediaPlayer.start();
    }
}
