/*
 * Handles events from the analysis page's web content: closing dialogs, showing a large image,
 * switching audio clips, and reloading the analysis.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import com.galsavio.web.ProtocolListenerAdapter;

class QuizTopicAnalyseWebListener extends ProtocolListenerAdapter {

    final QuizTopicAnalyseActivity activity;

    QuizTopicAnalyseWebListener(QuizTopicAnalyseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDummy() {
        activity.dismissDialogs();
    }

    @Override
    public void onLargeImage(String url) {
        activity.showLoading(url);
    }

    @Override
    public void onAudioClick(String url) {
        // A tap is ignored while a clip is preparing or when its url matches the one already
        // chosen.
        if (activity.isPreparing || TextUtils.equals(activity.playUrl, url)) {
            // 正在准备或者是同一个音频
            return;
        }

        if (activity.audioPlayer.isPlaying()) {
            activity.stopPlayer();
        } else {
            activity.resetPlayerUi();
        }

        // playUrl is set before playMp3, so a repeated tap on the same url is caught by the check
        // above.
        activity.playUrl = url;
        activity.playMp3(url);
    }

    @Override
    public void onReload() {
        // 点击重新加载
        activity.loadAnalyse();
    }
}
