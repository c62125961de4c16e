/*
 * Handler callback for voice recording and text sending on the private-chat screen. Values 33, 35
 * and 36 stop recording, send text and build the message list; any other value is an index into
 * recordingFrames for the mic level image.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PrivateChatVoiceCallback implements Handler.Callback {
    
    PrivateChatVoiceCallback(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
        default:
            // 其余消息值即为录音音量图片的下标
            activity.micImage.setImageDrawable(activity.recordingFrames[msg.what]);
            break;
            
        case 33:
            // Resets the recording flags and button first, then sends the voice file only if the
            // recorder was running and returned a duration above zero.
            activity.recordingCancelled = true;
            activity.recordingInProgress = false;
            activity.recordStartTime = 0;
            activity.pressToSpeakButton.setText(R.string.button_push_to_talk);
            activity.pressToSpeakButton.setPressed(false);
            
            activity.recordingContainer.setVisibility(View.GONE);
            
            if (activity.voiceRecorder.isRecording()) {
                int duration = activity.voiceRecorder.stopRecoding();
                if (duration > 0) {
                    activity.sendVoiceMessage(activity.voiceRecorder.getVoiceFilePath(), duration);
                }
            }
            // The wake lock is released only if held, and recordingTimer is cancelled as well.
            if (activity.wakeLock != null && activity.wakeLock.isHeld()) {
                activity.wakeLock.release();
            }
            activity.recordingTimer.cancel();

            break;
            
         // 发送消息
        case 35:
            activity.hideHistoryHint();
            activity.sendTextMessage((String) msg.obj);
            // Only this case returns true; for the others Handler also passes the message to its
            // own handleMessage.
            handled = true;
            break;
            
        case 36:
            activity.setupMessageList();
            break;
        }
        return handled;
    }
    
    private final IAPrivateChatActivity activity;
}
