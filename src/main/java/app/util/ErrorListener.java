/*
 * Forwards player errors, with their what and extra codes, to the wrapper's listener after
 * cancelling pending progress messages.
 */
package app.util;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

/********************************************************
 * ErrorListener 音频播放错误回调
 *******************************************************/
class ErrorListener implements OnErrorListener {
	final AudioPlayer audioPlayer;

	ErrorListener(AudioPlayer audioPlayer) {
		this.audioPlayer = audioPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Progress reporting stops on error.
		audioPlayer.handler.removeMessages(AudioPlayer.MSG_PROGRESS);
		if (audioPlayer.listener != null) {
			audioPlayer.listener.onError(mp, what, extra);
		}
		// False marks the error as unhandled, so the MediaPlayer then fires its completion
		// callback, which rewinds the player as well.
		return false;
	}
}
