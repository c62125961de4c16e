/*
 * Relays playback events from an AudioPlayer into the owning IATestActivity, reading and writing
 * its fields directly. Progress ticks update the elapsed and remaining time labels and the
 * progress bar. Buffering percentages cap seeking and fill the seek bar's secondary track.
 * Completion stops the audio and closes dialogs. Preparation records the duration, swaps the
 * spinner for the play button and starts playback, but only when a URL is set and a player exists.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.galsavio.view.AudioPlayer;

class AudioPlayerListener implements AudioPlayer.PlayerListener {

    final IATestActivity activity;

    AudioPlayerListener(IATestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackProgress(int progress) {
        // Remaining time depends on durationMs, which onPrepared fills in. For example, a duration
        // of 60000 and a progress of 15000 give 45000 left.
        int leftTime = this.activity.durationMs - progress;
        this.activity.updateTimes(progress, leftTime);
        this.activity.updateProgress(progress);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferingPercentage) {
        // The buffering percentage becomes the seek limit, so the user can only seek up to the
        // part already buffered.
        this.activity.maxSeekProgress = bufferingPercentage;
        this.activity.seekBar.setSecondaryProgress(bufferingPercentage);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        this.activity.stopAudio();
        this.activity.dismissDialogs();
        this.activity.audioLoaded = false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // With an empty currentUrl the prepared media is not played, and only the loaded flag is
        // cleared.
        if (TextUtils.isEmpty(this.activity.currentUrl)) {
            this.activity.audioLoaded = false;
        } else if (this.activity.player != null) {
            this.activity.durationMs = mediaPlayer.getDuration();
            this.activity.playButton.setVisibility(View.VISIBLE);
            this.activity.playProgressBar.setVisibility(View.GONE);
            this.activity.player.play();
            this.activity.audioLoaded = false;
        }
    }
}
