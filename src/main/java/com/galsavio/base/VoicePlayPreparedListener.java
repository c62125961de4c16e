package com.galsavio.base;

import android.media.MediaPlayer;

class VoicePlayPreparedListener implements MediaPlayer.OnPreparedListener
{
   final HistoryVoicePlayClickListener2 voicePlayer;
   
   
   VoicePlayPreparedListener(HistoryVoicePlayClickListener2 player)
   {
      this.voicePlayer = player;
   }
   
   @Override
   public void onPrepared(MediaPlayer player)
   {
      HistoryVoicePlayClickListener2.isPlaying = true;
      voicePlayer.mediaPlayer.start();
   }
}
