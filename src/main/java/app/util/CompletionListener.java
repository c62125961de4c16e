/*
 * Receives the player's completion event, cancels pending progress messages, rewinds the player to
 * position 0 and then forwards the event to the wrapper's listener if one is set.
 */
package app.util;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/********************************************************
 * CompletionListener 音频播放完成回调
 *******************************************************/
class CompletionListener implements OnCompletionListener {
	final AudioPlayer audioPlayer;

	CompletionListener(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ends the progress loop once playback finishes.
		audioPlayer.handler.removeMessages(AudioPlayer.MSG_PROGRESS);
		mp.seekTo(0);
		if (audioPlayer.listener != null) {
			audioPlayer.listener.onCompletion(mp);
		}
	}
}
