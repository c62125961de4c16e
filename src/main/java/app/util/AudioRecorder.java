/*
 * Records mono 16-bit PCM at 16 kHz from the microphone into a file. startRecord sets the audio
 * mode, opens the recorder and output stream, then starts a thread that copies each read buffer to
 * the file until the volatile recording flag clears. stopRecord clears the flag, waits for that
 * thread, which closes the file, and then stops the recorder. release frees the recorder and
 * restores normal mode, so calls go startRecord, stopRecord, then release, or cancelRecord for
 * both.
 */
package app.util;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音：把麦克风的 16kHz、单声道、16位 PCM 数据写入 pcmPath（mp3Path 由调用方编码时写入）
 */
public class AudioRecorder {
    private static final int SAMPLE_RATE = 16000;

    private final Context context;
    private final String pcmPath;
    private int mode = AudioManager.MODE_NORMAL;
    private AudioRecord audioRecord;
    /**
     * Volatile because the writer thread polls it while another thread clears it.
     */
    private volatile boolean recording;
    private Thread writer;

    /** startRecord 之后是否真的开始录音 */
    public boolean isStarted;

    public AudioRecorder(Context context, String pcmPath, String mp3Path) {
        this.context = context.getApplicationContext();
        this.pcmPath = pcmPath;
    }

    /**
     * 录音时使用的音频模式（AudioManager.MODE_*）
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void startRecord() {
        // Reset first so that a failed attempt leaves isStarted false.
        isStarted = false;
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        FileOutputStream opened = null;
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(mode);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096));
            final FileOutputStream out = new FileOutputStream(pcmPath);
            // opened tracks the stream only until the writer thread owns it. It is nulled after
            // writer.start, so the catch block closes the file only when the thread never started.
            opened = out;
            audioRecord.startRecording();
            recording = true;
            isStarted = true;
            final byte[] buffer = new byte[Math.max(bufferSize, 4096)];
            writer = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (recording) {
                            int len = audioRecord.read(buffer, 0, buffer.length);
                            if (len > 0) {
                                out.write(buffer, 0, len);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // The writer thread closes the file itself after the last write, so
                            // once stopRecord's join returns the file is complete.
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            writer.start();
            opened = null;
        } catch (Exception e) {
            e.printStackTrace();
            recording = false;
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
            // After any failure, the recorder is freed and the audio mode is reset to normal.
            release();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void stopRecord() {
        recording = false;
        if (writer != null) {
            try {
                // Waiting here keeps the thread from reading after audioRecord.stop. An interrupt
                // restores the flag and abandons the wait.
                writer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            writer = null;
        }
        if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
    }

    public void cancelRecord() {
        stopRecord();
        release();
    }

    public void release() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }
}
