/*
 * Relays audio player events to the quiz activity by writing straight into its fields. Preparation
 * stores the track duration, swaps the loading indicator for the play control and starts playback.
 * Progress events then update the time text and progress bar from that stored duration. Buffering
 * sets the seek bar's secondary progress, and completion stops audio and dismisses dialogs. Every
 * path here clears isPreparing except a prepare that arrives while audioPlayer is null.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.galsavio.view.AudioPlayer.PlayerListener;

class QuizAudioPlayerListener implements PlayerListener {

    final QuizDoingActivity activity;

    QuizAudioPlayerListener(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackProgress(int progress) {
        // Relies on durationMs from onPrepared; e.g. a 90000 ms track at progress 30000 gives
        // 60000 remaining.
        int remainingTime = activity.durationMs - progress;
        activity.updateTimeText(progress, remainingTime);
        activity.updatePlayProgress(progress);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        activity.maxProgress = percent;
        activity.playSeekBar.setSecondaryProgress(percent);
    }

    @Override
    public void onPlaybackCompleted(MediaPlayer mp) {
        activity.stopAudio();
        activity.dismissDialogs();
        activity.isPreparing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (TextUtils.isEmpty(activity.playingUrl)) {
            // 非正常加载
            activity.isPreparing = false;
        } else {
            if (activity.audioPlayer != null) {
                activity.durationMs = mp.getDuration();
                activity.playTv.setVisibility(View.VISIBLE);
                activity.playProgress.setVisibility(View.GONE);
                activity.audioPlayer.play();
                activity.isPreparing = false;
            }
        }
    }
}
