/*
 * When preparation finishes, sets the shared static isPlaying flag and starts the owner's
 * mediaPlayer field, not the player passed to the callback.
 */
package com.galsavio.base;

import android.media.MediaPlayer;

class VoicePlayPreparedListener implements MediaPlayer.OnPreparedListener
{
   final IAAQHistoryVoicePlayClickListener voicePlayer;
   
   
   VoicePlayPreparedListener(IAAQHistoryVoicePlayClickListener player)
   {
      this.voicePlayer = player;
   }
   
   @Override
   public void onPrepared(MediaPlayer player)
   {
      IAAQHistoryVoicePlayClickListener.isPlaying = true;
      voicePlayer.mediaPlayer.start();
   }
}
