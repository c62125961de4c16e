/*
 * TimerTask that calls checkRecordTimeout on the activity reached through the voice touch listener
 * each time it fires. It runs on the java.util.Timer thread, not the UI thread.
 */
package com.galsavio.mosoteach;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {

    final IAAQActivity.VoiceTouchListener poller;

    PollTimerTask(IAAQActivity.VoiceTouchListener poller) {
        super();
        this.poller = poller;
    }

    @Override
    public void run() {
        this.poller.activity.checkRecordTimeout();
    }
}// end of PollTimerTask
