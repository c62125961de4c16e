/*
 * Relays audio player events to the teacher's quiz view. Progress ticks update the elapsed time,
 * remaining time and seek bar. Buffering sets maxProgress and the secondary progress. Completion
 * stops the audio, and preparation stores the duration and starts playback.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.galsavio.view.AudioPlayer;

class QuizTeacherLookMediaListener implements AudioPlayer.PlayerListener {

    final QuizTeacherLookActivity activity;

    QuizTeacherLookMediaListener(QuizTeacherLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackProgress(int position) {
        // Remaining time is audioDuration minus position: a 90000 duration at 30000 leaves 60000.
        // audioDuration is set in onPrepared.
        int left = activity.audioDuration - position;
        activity.updateAudioTime(position, left);
        activity.updateAudioProgress(position);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        activity.maxProgress = percent;
        activity.audioSeekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer mp) {
        activity.stopAudio();
        activity.dismissDialogs();
        activity.isPreparing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // isPreparing is cleared on both other paths, but stays set when audioPlayer is null.
        if (TextUtils.isEmpty(activity.currentAudioUrl)) {
            // 没有播放源
            activity.isPreparing = false;
            return;
        }

        if (activity.audioPlayer == null) {
            return;
        }

        // 设置总时长并开始自动播放
        activity.audioDuration = mediaPlayer.getDuration();

        activity.playButton.setVisibility(View.VISIBLE);
        activity.playProgressBar.setVisibility(View.GONE);
        activity.audioPlayer.play();
        activity.isPreparing = false;
    }
}
