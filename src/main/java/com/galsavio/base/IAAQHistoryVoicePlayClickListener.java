/*
 * Plays a voice message from a history list when its view is clicked. onClick reads the message,
 * icon view, texts and group name from the view's tags and stores the texts and group on the
 * activity. It then plays the local file, or points the message at a cache path and queues a
 * download there. The static isPlaying flag and the activity's currentId mark the active message;
 * stopPlaying resets both and the icon. The prepared and completion listeners receive this
 * instance, and release frees the player and sets it to null.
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

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.galsavio.mosoteach.IAAQHistoryActivity;
import com.galsavio.mosoteach.R;

import app.api.HistoryDownloadManager;
import app.util.FileUtil;
import app.util.LogUtil;

import java.io.File;

/**
  * 语音功能类 点击语音消息后用来播放语音
 */
public class IAAQHistoryVoicePlayClickListener implements View.OnClickListener
{
   private String logTag = "HistoryVoicePlayClickListener";
   private AnimationDrawable animationDrawable = null;
   
   EMMessage message;
   EMVoiceMessageBody voiceBody;
   ImageView imageView;
   IAAQHistoryActivity activity;
   MediaPlayer mediaPlayer = null;
   /**
    * Static, so every instance of this listener sees the same flag.
    */
   public static boolean isPlaying = false;
   private HistoryDownloadManager voiceDownloader;
   /**
    * Set by setIconByGroup: animRes is shown while playing, stageDrawableRes after stopping.
    */
   private int animRes;
   private int stageDrawableRes;
   private BaseAdapter adapter;
   private String cacheDir;
   
   
   public IAAQHistoryVoicePlayClickListener(BaseAdapter adapter, Activity activity, String cacheDir)
   {
      this.adapter = adapter;
      this.activity = ((IAAQHistoryActivity) activity);
      mediaPlayer = new MediaPlayer();
      this.cacheDir = cacheDir;
   }
   
   // 播放完后改变播放图标
   public void stopPlaying()
   {
      
      if (animationDrawable != null) {
        animationDrawable.stop();
      }
      
      if(imageView != null)
      {
         imageView.setImageResource(stageDrawableRes);
      }
      LogUtil.info(logTag, "mediaPlayer != null....." + (mediaPlayer != null));
      LogUtil.info(logTag, "停止播放器.....isPlaying  = " + isPlaying);
      // The player is stopped only when flagged as playing; the icon, flag and currentId are reset
      // either way.
      if (mediaPlayer != null && isPlaying) {
         LogUtil.info(logTag, "停止播放器.....");
         mediaPlayer.stop();
      }
      isPlaying = false;
      activity.currentId = null;
   }
   
   private void initAudioManager()
   {
      AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
      
   }
   
   /**
    * 播放音频文件
    * @param filePath
    */
   public void startPlaying(String filePath)
   {
      // Set before preparing, so a second click on the same message while it plays is treated as
      // stop.
      activity.currentId = message.getMsgId();
      initAudioManager();
      try
      {
         startAnimation();
         // reset returns the player to idle so setDataSource can take a new file after an earlier
         // one.
         mediaPlayer.reset();
         mediaPlayer.setDataSource(filePath); 
         mediaPlayer.setOnPreparedListener(new VoicePlayPreparedListener(this));
         mediaPlayer.prepare();
         mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
      }
      catch (Exception e)
      {
         // Any failure in setting the source or preparing restores the still icon and clears the
         // playing state.
         e.printStackTrace();
         stopPlaying();
      }
   }
   
   private void setIconByGroup(String groupName)
   {
      // Only "originalQuestion" uses the up-facing icons; any other name, null included, uses the
      // left-facing ones.
      if("originalQuestion".equals(groupName))
      {
         animRes = R.anim.voice_left_up_icon;
         stageDrawableRes = R.drawable.voice_left_up_stage3;
      }
      else
      {
         animRes = R.anim.voice_left_icon;
         stageDrawableRes = R.drawable.voice_left_stage3;
      }
   }
   
   @Override
   public void onClick(View v)
   {
      LogUtil.debug(logTag, "DEBUG-------------onClick----- isPlaying = "+isPlaying);
      if (isPlaying)
      {
         // A click on the playing message only stops it and returns; a click on another message,
         // or with no currentId, stops the current one and goes on to play the new one.
         if (null == activity.currentId || !activity.currentId.equals(((EMMessage) v.getTag(R.id.em_message_voice_answered_id)).getMsgId()) )
         {
            stopPlaying();
         }
         else
         {
            stopPlaying();
            return;
         }
      }
      String selectedText = (String)v.getTag(R.id.em_message_voice_up);
      // An empty text tag is stored as null.
      if(TextUtils.isEmpty(selectedText))
      {
         activity.selectedText = null;
      }
      else
      {
         activity.selectedText = selectedText;
      }
      
      activity.savedText = (String)v.getTag(R.id.em_message_voice_down);
      activity.savedGroupName = (String)v.getTag(R.id.em_message_voice_type);
      
      setIconByGroup(activity.savedGroupName);
      
      imageView = (ImageView) v.getTag(R.id.em_message_voice_answered_img_id);
      message = (EMMessage) v.getTag(R.id.em_message_voice_answered_id);
      voiceBody = (EMVoiceMessageBody) message.getBody();

      // 播放本地语音文件
      String localPath = voiceBody.getLocalUrl();
      File localFile = new File(localPath);
      if (TextUtils.isEmpty(localPath) || !localFile.exists() )
      {
         // 下载语音
         String remoteUrl = voiceBody.getRemoteUrl();
         String downloadPath = FileUtil.getCcEntryPath(cacheDir, remoteUrl);
         if (!TextUtils.isEmpty(downloadPath))
         {
            // The local URL is pointed at the download target, so a later click finds the file
            // once it exists; this click does not start playback.
            voiceBody.setLocalUrl(downloadPath);

            // The downloader is fetched once per listener and reused.
            if(null == voiceDownloader)
            {
               voiceDownloader = HistoryDownloadManager.getInstance(activity);
            }
            voiceDownloader.addDownload(voiceBody.getRemoteUrl(), downloadPath);
         }
      }
      else
      {
         startPlaying(localPath);
      }
   }
   
   /**
    * 启动动画效果
    */
   private void startAnimation()
   {
      imageView.setImageResource(animRes);
      // animRes must inflate to an AnimationDrawable; the cast throws otherwise.
      animationDrawable = (AnimationDrawable) imageView.getDrawable();
      animationDrawable.start();
   }
   
   // 停止并释放播放器资源
   public void release()
   {
      if (mediaPlayer != null)
      {
         if (isPlaying)
         {
            mediaPlayer.stop();
         }
         mediaPlayer.release();
         // Set to null so later calls see the player as gone.
         mediaPlayer = null;
      }
   }
   
};
