package com.galsavio.base;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener
{
   final HistoryVoicePlayClickListener2 voicePlayer;
   
   
   VoicePlayCompletionListener(HistoryVoicePlayClickListener2 player)
   {
      this.voicePlayer = player;
   }
   
   @Override
   public void onCompletion(MediaPlayer player)
   {
      voicePlayer.stopPlaying();
   }
}
