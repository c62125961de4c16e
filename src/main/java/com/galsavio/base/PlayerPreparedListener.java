/*
 * Once prepared, sets VoicePlayClickListener's shared isPlaying flag and starts the player held by
 * the given listener, not the callback's argument.
 */
package com.galsavio.base;

import android.media.MediaPlayer;

/**
 * 语音准备好后开始播放
 */
class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    final VoicePlayClickListener voicePlayer;

    PlayerPreparedListener(VoicePlayClickListener player) {
        this.voicePlayer = player;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        VoicePlayClickListener.isPlaying = true;
        voicePlayer.mediaPlayer.start();
    }
}
