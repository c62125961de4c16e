package com.galsavio.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.galsavio.mosoteach.IATestActivity;
import com.galsavio.mosoteach.QuizDetailResultActivity;

import java.io.IOException;

/**
 * Plays one audio url at a time for a quiz screen and reports its progress once a second while
 * playing.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener
{
    public interface PlayerListener
    {
        void onPlaybackProgress(int position);

        void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

        void onPlaybackCompleted(MediaPlayer mediaPlayer);

        void onPrepared(MediaPlayer mediaPlayer);
    }

    public MediaPlayer mediaPlayer;
    final PlayerListener listener;
    final Handler handler = new PlayProgressHandler(this);
    /**
     * True from play until stop, completion or release.
     */
    boolean playing;
    /**
     * False once paused, so the progress ticks stop.
     */
    boolean playRequested;
    /**
     * True once a url is prepared; play before that does nothing, as a player in the idle state
     * plays nothing.
     */
    boolean prepared;
    /**
     * The screen whose loading flag an error clears, if it is one of these two.
     */
    IATestActivity iaTestActivity;
    QuizDetailResultActivity quizResultActivity;

    public AudioPlayer(PlayerListener listener, Activity activity)
    {
        this.listener = listener;
        if (activity instanceof IATestActivity)
        {
            iaTestActivity = (IATestActivity) activity;
        }
        else if (activity instanceof QuizDetailResultActivity)
        {
            quizResultActivity = (QuizDetailResultActivity) activity;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
    }

    /**
     * Starts loading the url; the listener's onPrepared follows, and it calls play.
     */
    public void playUrl(String url)
    {
        stopPlayback();
        if (mediaPlayer == null)
        {
            return;
        }
        try
        {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        }
        catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e)
        {
            e.printStackTrace();
            new PlayerErrorListener(this).onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void play()
    {
        if (mediaPlayer == null || !prepared)
        {
            return;
        }
        mediaPlayer.start();
        playing = true;
        playRequested = true;
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void pause()
    {
        playRequested = false;
        handler.removeMessages(0);
        if (isPlaying())
        {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying()
    {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getDuration()
    {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    /**
     * Stops and forgets the current url; the player can load another.
     */
    public void stopPlayback()
    {
        playing = false;
        playRequested = false;
        prepared = false;
        handler.removeMessages(0);
        if (mediaPlayer != null)
        {
            mediaPlayer.reset();
        }
    }

    public void stop()
    {
        stopPlayback();
    }

    public void releaseMediaPlayer()
    {
        stopPlayback();
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void release()
    {
        releaseMediaPlayer();
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        prepared = true;
        listener.onPrepared(mp);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
        listener.onBufferingUpdate(mp, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        playing = false;
        playRequested = false;
        handler.removeMessages(0);
        listener.onPlaybackCompleted(mp);
    }
}
