/*
 * Passes audio player events to the question analysis screen. Each progress tick updates the two
 * time labels and the progress bar, and buffering moves the secondary progress. Completion stops
 * the player and closes dialogs. Preparation records the clip length, shows the play button in
 * place of the spinner, and starts playing.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.galsavio.view.AudioPlayer;

class QuizTopicAnalyseMediaListener implements AudioPlayer.PlayerListener {

    final QuizTopicAnalyseActivity activity;

    QuizTopicAnalyseMediaListener(QuizTopicAnalyseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackProgress(int position) {
        // duration is only known after onPrepared; e.g. 120000 total at 45000 gives 75000 left.
        int left = activity.duration - position;
        activity.updateTimes(position, left);
        activity.updateProgress(position);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int position) {
        // The buffering value is kept as bufferedPosition and also drawn as the seek bar's
        // secondary progress.
        activity.bufferedPosition = position;
        activity.playSeekBar.setSecondaryProgress(position);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer mp) {
        activity.stopPlayer();
        activity.dismissDialogs();
        activity.isPreparing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Only a null audioPlayer leaves isPreparing set. An empty playUrl clears it without
        // starting anything.
        if (TextUtils.isEmpty(activity.playUrl)) {
            // 没有播放源

            activity.isPreparing = false;
            return;
        }

        if (activity.audioPlayer == null) {

            return;
        }

        // 设置总时长并开始自动播放
        activity.duration = mediaPlayer.getDuration();

        activity.playButton.setVisibility(View.VISIBLE);
        activity.playProgressBar.setVisibility(View.GONE);
        activity.audioPlayer.play();

        activity.isPreparing = false;
    }
}
