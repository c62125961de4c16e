/*
 * Wraps one shared MediaPlayer for music-stream playback and adds a progress callback roughly once
 * per second. prepare resets the player and loads a URL asynchronously, and the prepared event
 * goes straight to the listener. start then begins playback and a self-rescheduling progress loop
 * on a main-looper Handler. pause, stop and the completion and error wrappers cancel pending
 * progress messages, and resume restarts the loop.
 */
package app.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

/********************************************************
 * AudioPlayer MediaPlayer的一个简单的封装类
 *******************************************************/
public class AudioPlayer {

	public interface PlaybackListener extends OnCompletionListener,
			OnErrorListener,
			OnPreparedListener {
		/**
		 * 播放进度通知,每秒一次
		 */
		void onProgress(int msec);
	}

	@SuppressWarnings("unused")
	private final String TAG = "MAudioPlayer";

	private MediaPlayer player;

	private static AudioPlayer instance;

	PlaybackListener listener;

	static final int MSG_PROGRESS = 1;
	/**
	 * 前台通知进度的间隔
	 */
	private static final long progressIntervalMillis = 998;
	/**
	 * {@link Handler} 用于进度回调
	 */
	public Handler handler;

	/**
	 * Creates the instance on first call and returns the same one afterwards, so every caller
	 * shares its data source, playback state and listener.
	 */
	public static AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	private AudioPlayer() {
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		handler = new PlayerHandler();
		player.setOnCompletionListener(new CompletionListener(this));
		player.setOnErrorListener(new ErrorListener(this));
	}

	/**
	 * Call this before prepare so the prepared event reaches the listener, because only this
	 * method registers it with the MediaPlayer; a new listener replaces the previous one.
	 */
	public void setListener(PlaybackListener playbackListener) {
		this.listener = playbackListener;
		player.setOnPreparedListener(listener);
	}

	public void stop() {
		handler.removeMessages(MSG_PROGRESS);
		player.stop();
		player.reset();
	}

	public void pause() {
		handler.removeMessages(MSG_PROGRESS);
		player.pause();
	}

	public void start() {
		player.start();
		reportProgress();
	}

	/**
	 * Returns false instead of throwing when the player is in a state where isPlaying is not
	 * allowed.
	 */
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			if (player != null) {
				isPlaying = player.isPlaying();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	public void resume() {
		player.start();
		handler.removeMessages(MSG_PROGRESS);
		reportProgress();
	}

	/**
	 * reset returns the player to the idle state that setDataSource requires; failures are only
	 * printed, so the caller gets no prepared event and no exception.
	 */
	public void prepare(String url) {
		try {
			player.reset();
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getDuration() {
		return player.getDuration();
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	/**
	 * Reports only while playing but always reschedules itself, so the loop keeps ticking every
	 * 998 ms until pause, stop, completion or error removes MSG_PROGRESS.
	 */
	private void reportProgress() {
		if (listener != null && isPlaying()) {
			listener.onProgress(player.getCurrentPosition());
		}
		handler.sendEmptyMessageDelayed(MSG_PROGRESS, progressIntervalMillis);
	}

	private class PlayerHandler extends Handler {

		public PlayerHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PROGRESS:
					reportProgress();
					break;
			}
		}
	}
}
