/*
 * Completion callback that hands the end of playback to its owning HistoryVoicePlayClickListener
 * by calling stop, which resets the icon, the animation and the shared isPlaying flag.
 */
package com.galsavio.base;

import android.media.MediaPlayer;

/* package */class HistoryVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final HistoryVoicePlayClickListener owner;

    HistoryVoiceCompletionListener(HistoryVoicePlayClickListener that) {
        owner = that;
    }
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.stop();
    }
}
