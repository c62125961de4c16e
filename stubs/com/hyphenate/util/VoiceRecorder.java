// Stand-in for the chat SDK's voice recorder (com.hyphenate.util.VoiceRecorder): records an AMR clip with the platform's MediaRecorder and reports its loudness (0 to 13) to a handler.
package com.hyphenate.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    private static final int LEVELS = 14;

    private final Handler handler;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private volatile boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording into the voice folder; the path of the clip is returned. */
    public String startRecording(String appKey, String chatTo, Context context) throws IOException {
        discardRecording();
        file = new File(PathUtil.getInstance().getVoicePath(),
                chatTo + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(8000);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.prepare();
        recorder.start();
        recording = true;
        startTime = System.currentTimeMillis();
        new Thread("voice-level") {
            @Override
            public void run() {
                while (recording) {
                    MediaRecorder current = recorder;
                    if (current != null) {
                        int level = current.getMaxAmplitude() * LEVELS / 32768;
                        handler.sendEmptyMessage(Math.min(LEVELS - 1, Math.max(0, level)));
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
        return file.getAbsolutePath();
    }

    public boolean isRecording() {
        return recording;
    }

    /** Stops and keeps the clip; its length in seconds, 0 when it is under a second (then deleted). */
    public int stopRecoding() {
        if (!stopRecorder()) {
            return 0;
        }
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds < 1 || !file.exists()) {
            file.delete();
            return 0;
        }
        return seconds;
    }

    /** Stops and deletes a clip still being recorded; a clip already stopped and kept stays. */
    public void discardRecording() {
        boolean running = recorder != null;
        stopRecorder();
        if (running && file != null) {
            file.delete();
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    private boolean stopRecorder() {
        recording = false;
        if (recorder == null) {
            return false;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid clip.
            recorder.release();
            recorder = null;
            return false;
        }
        recorder.release();
        recorder = null;
        return true;
    }
}
