/*
 * Timer task that, on each run, asks the chat activity reached through the press-to-speak listener
 * to check its recording limit.
 */
package com.galsavio.mosoteach;

import java.util.TimerTask;

class PrivateChatPollTask extends TimerTask {
    
    PrivateChatPollTask(IAPrivateChatActivity.PressToSpeakTouchListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.activity.checkRecordingLimit();
    }

    private final IAPrivateChatActivity.PressToSpeakTouchListener owner;

}
