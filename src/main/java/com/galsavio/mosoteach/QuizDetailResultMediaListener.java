package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.galsavio.view.AudioPlayer;

/**
 * Relays audio player events to the quiz result screen. Progress updates fill in the elapsed and
 * remaining time and the seek bar, and buffering updates set seekLimit and the seek bar's
 * secondary progress. Completion stops the audio and clears isPreparing. onPrepared records the
 * duration, swaps the progress spinner for the play button and starts playback when a URL and
 * player are present.
 */
class QuizDetailResultMediaListener implements AudioPlayer.PlayerListener {

    final QuizDetailResultActivity activity;

    QuizDetailResultMediaListener(
            QuizDetailResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackProgress(int playbackPosition) {
        int spendTime = playbackPosition;
        // Remaining time is audioDuration minus position; for example, 180,000 and 45,000 give
        // 135,000.
        int leftTime 
                = (activity.audioDuration - playbackPosition);
        activity.showPlayTime(spendTime, leftTime);
        activity.updateProgress(playbackPosition);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        // seekLimit stores the buffered percentage, the same value given to the secondary
        // progress.
        activity.seekLimit = percent;
        activity.seekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        activity.stopAudio();
        activity.dismissDialogs();
        activity.isPreparing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // An empty currentAudioUrl ends preparation without playing anything.
        if (TextUtils.isEmpty(activity.currentAudioUrl)) {
            activity.isPreparing = false;
        } else {
            // If mp3Player is null, nothing changes and isPreparing keeps its current value.
            if (activity.mp3Player != null) {
                // 更新底部播放条
                activity.audioDuration = mediaPlayer.getDuration();
                activity.playButton.setVisibility(View.VISIBLE);
                activity.playProgressBar.setVisibility(View.GONE);
                activity.mp3Player.play();
                activity.isPreparing = false;
            }
        }
    }

}
