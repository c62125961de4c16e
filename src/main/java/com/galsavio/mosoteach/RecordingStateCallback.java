/*
 * Handler callback for voice recording and picture sending on the chat screen. Code 33 ends a
 * recording, resets the press button and state, and sends the voice note when it has length. Code
 * 35 sends the picture path in obj, and 36 refreshes the list. Any other code is a volume frame
 * index into recordingFrames.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordingStateCallback implements Handler.Callback {
    RecordingStateCallback(IAAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 33: // 结束录音，有录音内容时发送

                // The recording flags are reset before stopping, so touch handling sees the press
                // as over even if stopping takes time.
                this.activity.voiceCancelled = true;
                this.activity.recordingPressed = false;
                this.activity.recordStartTime = 0;
                this.activity.pressToSpeakButton.setText(R.string.button_push_to_talk);
                this.activity.pressToSpeakButton.setPressed(false);

                this.activity.recordingContainer.setVisibility(View.GONE);

                if (this.activity.voiceRecorder.isRecording()) {
                    int length = this.activity.voiceRecorder.stopRecoding();
                    // A stop that returns 0 or less sends nothing, so a too-short press is
                    // discarded.
                    if (length > 0) {
                        String voiceFilePath = this.activity.voiceRecorder.getVoiceFilePath();

                        this.activity.sendVoiceMessage(voiceFilePath, length);
                    }
                }

                // The wake lock is released only if it exists and is held; the record timer is
                // cancelled on every code 33.
                if (this.activity.wakeLock != null && this.activity.wakeLock.isHeld()) {
                    this.activity.wakeLock.release();
                }

                this.activity.recordTimer.cancel();
                break;
            case 35: // 发送图片

                this.activity.hideHistoryHint();
                String picturePath = (String) msg.obj;
                this.activity.sendImageMessage(picturePath);

                // Only the picture case reports the message as handled; every other case returns
                // false.
                return true;
            case 36:

                this.activity.refreshMessageList();
                break;
            default:
                // 录音音量动画帧
                this.activity.micImage.setImageDrawable(this.activity.recordingFrames[msg.what]);
                break;
        }

        return false;
    }

    final IAAQActivity activity;
}// end of RecordingStateCallback
