/*
 * Plays a chat voice message when its row is tapped and restores the speaker icon when playback
 * ends. chatMode picks the host activity: "typeGroup" casts it to IAAQActivity and uses
 * playingMsgId, voiceUpTag, voiceDownTag and voiceType. Any other value casts it to
 * IAPrivateChatActivity and uses pendingText, pendingSenderName, pendingSenderAvatar and
 * pendingSenderId. onClick stops whatever is playing, reads the message and views from the row's
 * tags and calls playVoice, which creates a fresh MediaPlayer, starts the icon animation and
 * updates read state. The static isPlaying and current are shared by all instances, so a tap on
 * any row can stop another row's playback.
 */
package com.galsavio.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import app.util.LogUtil;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.galsavio.mosoteach.IAAQActivity;
import com.galsavio.mosoteach.IAPrivateChatActivity;
import com.galsavio.mosoteach.R;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

    public static boolean isPlaying = false;
    /**
     * The instance that last started playback. onClick calls stop on it rather than on itself, so
     * the right player and icon are reset even when another row's listener was tapped.
     */
    public static VoicePlayClickListener current = null;
    EMMessage message;
    EMVoiceMessageBody voiceBody;
    ImageView voiceImage;
    private String logTag = "VoicePlayClickListener";
    private AnimationDrawable animation = null;
    MediaPlayer mediaPlayer = null;

    ImageView readStatusImage;

    Activity activity;
    private EMMessage.ChatType chatType;
    BaseAdapter adapter;
    private String chatMode;
    /**
     * These two strings are the values chatMode is compared with. Only groupChatType is ever
     * tested, so every other mode, privateChatType included, takes the private-chat branch.
     */
    public final static String privateChatType = "typePrivate";
    public final static String groupChatType = "typeGroup";
    private int animResId;

    public VoicePlayClickListener(BaseAdapter adapter, Activity activity,
            String chatMode) {
        this.adapter = adapter;
        this.activity = activity;
        this.chatMode = chatMode;
    }

    /**
     * 停止播放语音并停止动画，恢复默认喇叭图标
     */
    public void stop() {
        if (animation != null) {
            animation.stop();
        }

        // The restored icon mirrors the message side. A received message gets
        // voice_right_up_stage3 when the stored type is "originalQuestion" and voice_left_stage3
        // otherwise; a sent one gets voice_left_up_stage3 or voice_right_stage3. stop reads
        // message and voiceImage, so it can only run after onClick has set them.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            if (groupChatType.equals(chatMode)) {
                if (TextUtils.equals(((IAAQActivity) activity).voiceType,
                        "originalQuestion")) {
                    voiceImage.setImageResource(R.drawable.voice_right_up_stage3);
                } else {
                    voiceImage.setImageResource(R.drawable.voice_left_stage3);
                }
            } else {
                if (TextUtils.equals(((IAPrivateChatActivity) activity).pendingSenderId,
                        "originalQuestion")) {
                    voiceImage.setImageResource(R.drawable.voice_right_up_stage3);
                } else {
                    voiceImage.setImageResource(R.drawable.voice_left_stage3);
                }
            }

        } else {
            if (groupChatType.equals(chatMode)) {
                if (TextUtils.equals(((IAAQActivity) activity).voiceType,
                        "originalQuestion")) {
                    voiceImage.setImageResource(R.drawable.voice_left_up_stage3);
                } else {
                    voiceImage.setImageResource(R.drawable.voice_right_stage3);
                }
            } else {
                if (TextUtils.equals(((IAPrivateChatActivity) activity).pendingSenderId,
                        "originalQuestion")) {
                    voiceImage.setImageResource(R.drawable.voice_left_up_stage3);
                } else {
                    voiceImage.setImageResource(R.drawable.voice_right_stage3);
                }
            }

        }

        // The player is released but the field is not cleared here. playVoice always creates a new
        // player, and VoiceCompletionListener clears the field before calling stop, so this branch
        // is skipped in that case.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        if (groupChatType.equals(chatMode)) {
            ((IAAQActivity) activity).playingMsgId = null;
        } else {
            ((IAPrivateChatActivity) activity).pendingText = null;
        }

    }

    public void playVoice(String filePath) {
        // A missing file returns before any state changes, so no id is recorded and isPlaying
        // keeps its value.
        if (!(new File(filePath).exists())) {
            LogUtil.debug(logTag, "playVoice file not exists");
            return;
        }
        LogUtil.debug(logTag, "playVoice");
        // The message id is stored on the activity before preparing, so onClick can recognise a
        // tap on the row that is playing.
        if (groupChatType.equals(chatMode)) {
            ((IAAQActivity) activity).playingMsgId = message.getMsgId();
        } else {
            ((IAPrivateChatActivity) activity).pendingText = message.getMsgId();
        }

        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            isPlaying = true;
            current = this;

            startAnimation();

            if (message.direct() == EMMessage.Direct.RECEIVE) {
                // Example: a received private-chat message not yet acked is marked acked, and a
                // read ack is sent to its sender; in a group chat it is only marked locally. If
                // anything throws, the acked mark is taken back, so a later play tries again.
                try {
                    // 设置已读回执
                    if (!message.isAcked()) {
                        message.setAcked(true);
                        // 如果是群聊，不能发送已读回执
                        if (chatType != EMMessage.ChatType.GroupChat) {
                            EMClient.getInstance().chatManager()
                                    .ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    }
                } catch (Exception e) {
                    message.setAcked(false);
                    e.printStackTrace();
                }
                // The message is marked listened only when the unread dot view exists and is
                // visible; with no dot view, or a hidden one, the listened flag stays as it was.
                if (!message.isListened()) {
                    // 如果未读状态的小红点存在，则隐藏掉
                    if (readStatusImage != null
                            && readStatusImage.getVisibility() == View.VISIBLE) {
                        readStatusImage.setVisibility(View.INVISIBLE);

                        EMClient.getInstance().chatManager().setMessageListened(message);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the new player is freed and the stored message id cleared, so the next
            // tap does not take this row for the one playing.
            mediaPlayer.release();
            mediaPlayer = null;
            if (groupChatType.equals(chatMode)) {
                ((IAAQActivity) activity).playingMsgId = null;
            } else {
                ((IAPrivateChatActivity) activity).pendingText = null;
            }
        }
    }

    /**
     * 设置扬声器开关状态
     */
    public void setSpeakerphoneOn(boolean on) {
        // Does nothing unless a player exists and isPlaying is true. On switches to normal mode
        // with the speaker on; off turns the speaker off and then sets in-call mode.
        if ((null != mediaPlayer) && isPlaying) {
            AudioManager audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            if (on) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(true);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    private void startAnimation() {
        // animResId comes from the row's tag in onClick and must name an animation-list drawable,
        // or the cast below throws.
        voiceImage.setImageResource(animResId);// 播放语音
        animation = (AnimationDrawable) voiceImage.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View v) {
        LogUtil.debug(logTag, "DEBUG-------------onClick");
        // A tap on the row whose id matches the stored playing id only stops it. Any other tap
        // stops the current playback and then starts the new message.
        if (isPlaying) {
            if (groupChatType.equals(chatMode)) {
                if (((IAAQActivity) activity).playingMsgId != null &&
                        ((IAAQActivity) activity).playingMsgId.equals(((EMMessage) v.getTag(R.id.em_message_voice_answered_id)).getMsgId())) {
                    current.stop();
                    return;
                }
            } else {
                if (((IAPrivateChatActivity) activity).pendingText != null
                        && ((IAPrivateChatActivity) activity).pendingText
                                .equals(((EMMessage) v.getTag(R.id.em_message_voice_answered_id)).getMsgId())) {
                    current.stop();
                    return;
                }
            }
            current.stop();
        }
        // These fields are replaced only after current.stop has run, because stop uses message and
        // voiceImage to restore the old row's icon. When current is this same instance, assigning
        // them first would reset the new row's icon instead.
        message = (EMMessage) v.getTag(R.id.em_message_voice_answered_id);
        voiceImage = (ImageView) v.getTag(R.id.em_message_voice_answered_img_id);
        readStatusImage = (ImageView) v.getTag(R.id.em_message_voice_read_status_id);

        String text = (String) v.getTag(R.id.em_message_voice_up);
        if (TextUtils.isEmpty(text)) {
            if (groupChatType.equals(chatMode)) {
                ((IAAQActivity) activity).voiceUpTag = null;
            } else {
                ((IAPrivateChatActivity) activity).pendingSenderName = null;
            }

        } else {
            if (groupChatType.equals(chatMode)) {
                ((IAAQActivity) activity).voiceUpTag = text;
            } else {
                ((IAPrivateChatActivity) activity).pendingSenderName = text;
            }
        }

        // The type tag stored here is what stop later compares with "originalQuestion" to choose
        // the icon to restore.
        if (groupChatType.equals(chatMode)) {
            ((IAAQActivity) activity).voiceDownTag = (String) v
                    .getTag(R.id.em_message_voice_down);
            ((IAAQActivity) activity).voiceType = (String) v
                    .getTag(R.id.em_message_voice_type);
        } else {
            ((IAPrivateChatActivity) activity).pendingSenderAvatar = (String) v
                    .getTag(R.id.em_message_voice_down);
            ((IAPrivateChatActivity) activity).pendingSenderId = (String) v
                    .getTag(R.id.em_message_voice_type);
        }
        // The animation tag must hold an Integer; a missing tag makes the unboxing throw
        // NullPointerException.
        animResId = (Integer) v.getTag(R.id.em_message_voice_anim_id);
        voiceBody = (EMVoiceMessageBody) message.getBody();
        chatType = message.getChatType();
        // 判断是否是“我”发的消息
        if (message.direct() == EMMessage.Direct.SEND) {
            // 本地文件地址
            playVoice(voiceBody.getLocalUrl());
        } else {
            // 判断语音文对象状态是否已经下载成功
            if (message.status() == EMMessage.Status.SUCCESS) {
                // A received message plays only when its status is SUCCESS and its local path is
                // an existing regular file; otherwise nothing plays.
                File file = new File(voiceBody.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playVoice(voiceBody.getLocalUrl());
                } else {
                    System.err.println("file not exist");
                }

            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                // A download in progress only shows a toast. A failed one shows the same toast and
                // starts AttachmentDownloadTask, and any other status does nothing.
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
                new AttachmentDownloadTask(this).execute();
            }
        }
    }
}
