/*
 * Plays a chat voice message when its row is tapped, and queues a download first when no local
 * copy exists. onClick reads the message, icon and text from the clicked view's tags, copies the
 * text into fields of the host IAAQSelectionActivity and picks icon resources by voice type. It
 * then either plays the local file or queues a download to a path under cacheDir. One MediaPlayer
 * per instance is reset and reused: HistoryVoicePreparedListener starts it and sets isPlaying, and
 * HistoryVoiceCompletionListener calls stop when playback ends.
 */
package com.galsavio.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.api.HistoryDownloadManager;
import app.util.FileUtil;
import app.util.LogUtil;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.galsavio.mosoteach.IAAQSelectionActivity;
import com.galsavio.mosoteach.R;

import java.io.File;

public class HistoryVoicePlayClickListener implements View.OnClickListener {

    EMMessage message;
    EMVoiceMessageBody voiceBody;
    ImageView voiceImage;
    private String logTag = "HistoryVoicePlayClickListener";
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;
    /**
     * Static, so it is shared by every instance and by HistoryVoicePreparedListener. It is true
     * from the prepared callback until stop runs.
     */
    public static boolean isPlaying = false;
    private BaseAdapter adapter;
    private HistoryDownloadManager downloader;
    IAAQSelectionActivity activity;

    /**
     * Both resource ids stay 0 until setAnimationResources runs in onClick; stop restores
     * stageImageResId and startAnimation loads animResId.
     */
    private int stageImageResId;
    private int animResId;
    private String cacheDir;

    public HistoryVoicePlayClickListener(BaseAdapter adapter, Activity activity,
            String cacheDir) {
        this.adapter = adapter;
        // The cast throws ClassCastException when the activity is not an IAAQSelectionActivity,
        // because stop, play and onClick all write its fields.
        this.activity = (IAAQSelectionActivity) activity;
        mediaPlayer = new MediaPlayer();
        this.cacheDir = cacheDir;
    }

    public void stop() {
        if (animation != null) {
            animation.stop();
        }
        if (voiceImage != null) {
            voiceImage.setImageResource(stageImageResId);
        }

        LogUtil.info(logTag, "mediaPlayer != null....." + (mediaPlayer != null));
        LogUtil.info(logTag, "停止播放器....." + "isPlaying  = " + isPlaying);
        // The player is only stopped, not released, so play can reset and reuse it; release is the
        // separate call that frees it.
        if (mediaPlayer != null && isPlaying) {
            LogUtil.info(logTag, "停止播放器.....");
            mediaPlayer.stop();
        }
        isPlaying = false;
        activity.pendingText = null;
    }

    private void clearState() {
    }

    public void play(String fileName) {

        // The id is recorded before preparing so that onClick can match a tap against it during
        // playback; on any failure, stop clears it again.
        activity.pendingText = message.getMsgId();
        clearState();

        try {
            startAnimation();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileName);
            mediaPlayer.setOnPreparedListener(new HistoryVoicePreparedListener(this));
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new HistoryVoiceCompletionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    } 
    
    /**
     * Only the exact text "originalQuestion" selects the up-pointing icons. Any other value,
     * including null, gets the left icons, and calling equals on the literal avoids a null
     * dereference.
     */
    private void setAnimationResources(String voiceType) {
        if ("originalQuestion".equals(voiceType)) {
            // 如果是问题的消息的，获取资源id以及未播放时语音小喇叭的id
            animResId = R.anim.voice_left_up_icon;
            stageImageResId = R.drawable.voice_left_up_stage3;
        } else {
            animResId = R.anim.voice_left_icon;
            stageImageResId = R.drawable.voice_left_stage3;
        }
    }
    
    @Override
    public void onClick(View view) {
        LogUtil.debug(logTag, "DEBUG-------------onClick----- isPlaying = " + isPlaying);
        if (isPlaying) {
            // A tap on the row that is already playing only stops it. A tap on another row stops
            // the current playback and goes on to play the new message.
            if (activity.pendingText != null && activity.pendingText
                    .equals(((EMMessage) view.getTag(R.id.em_message_voice_answered_id)).getMsgId())) {
                stop();
                return;
            } else {
                stop();
            }
        }
        String text = (String) view.getTag(R.id.em_message_voice_up);
        if (TextUtils.isEmpty(text)) {
            activity.subject = null;
        } else {
            activity.subject = text;
        }

        activity.extraText = (String) view.getTag(R.id.em_message_voice_down);
        
        activity.actionText = (String) view.getTag(R.id.em_message_voice_type);
        setAnimationResources(activity.actionText);

        voiceImage = (ImageView) view.getTag(R.id.em_message_voice_answered_img_id);
        message = (EMMessage) view.getTag(R.id.em_message_voice_answered_id);
        voiceBody = (EMVoiceMessageBody) message.getBody();
        String localUrl = voiceBody.getLocalUrl();
        File free = new File(localUrl);
        // Example: on the first tap, a message with no local file gets a cache path as its local
        // url and a queued download, and nothing plays. A later tap finds that file and plays it.
        if (!TextUtils.isEmpty(localUrl) && free.exists()) {
            play(localUrl);
        } else {
            // 如果没有本地文件，说明这个文件未下载，此时我们自己下载，
            // 下载的链接就是远程链接
            String fileName = FileUtil
                    .getCcEntryPath(cacheDir, voiceBody.getRemoteUrl());
            if (!TextUtils.isEmpty(fileName)) {
                voiceBody.setLocalUrl(fileName);
                if (downloader == null) {
                    downloader = HistoryDownloadManager.getInstance(activity);
                }
                downloader.addDownload(voiceBody.getRemoteUrl(), fileName);
            }
        }

    }

    private void startAnimation() {
        // The resource must be an animation-list drawable, otherwise the cast to AnimationDrawable
        // throws.
        voiceImage.setImageResource(animResId);
        animation = (AnimationDrawable) voiceImage.getDrawable();
        animation.start();
    }

    // 释放播放器
    public void release() {
        // After release the field is null, so this instance must not be used for playback again.
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
