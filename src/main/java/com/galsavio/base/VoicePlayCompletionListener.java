/*
 * Stops playback through the owning voice player once the MediaPlayer reports that the clip has
 * finished.
 */
package com.galsavio.base;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener
{
   final IAAQHistoryVoicePlayClickListener voicePlayer;
   
   
   VoicePlayCompletionListener(IAAQHistoryVoicePlayClickListener player)
   {
      this.voicePlayer = player;
   }
   
   @Override
   public void onCompletion(MediaPlayer player)
   {
      voicePlayer.stopPlaying();
   }
}
