/*
 * Main-thread handler for the cloud-label screen: message 1 shows cloudWords one at a time, and
 * message 2 starts another analysis step while position is below 10.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class CloudLabelTimerHandler extends Handler {
    
    CloudLabelTimerHandler(IACloudLabelActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            if (activity.cloudWords != null && activity.wordIndex < activity.cloudWords.size()) {
                activity.showNextWord();
                activity.wordIndex++;
                // Reposting message 1 after 1000 ms keeps the loop going; with 5 words, five ticks
                // show them and the sixth finds wordIndex 5 equal to the size, so pending ticks
                // are removed, wordIndex returns to 0 and the result shows.
                Message	message = obtainMessage(1);
                activity.handler.sendMessageDelayed(message, 1000L);
            } else {
                activity.handler.removeMessages(1);
                activity.wordIndex = 0;
                activity.showResult();
            }
            break;
        case 2:
            if (activity.position < 10) {
                activity.startAnalysis();
            } else {
                activity.handler.removeMessages(1);
                activity.position = 0;
            }
            break;
        }
    }
    
    private final IACloudLabelActivity activity;
}
