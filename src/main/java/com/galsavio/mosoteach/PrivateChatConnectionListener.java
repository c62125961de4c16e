/*
 * Connection listener for the chat client that acts only on a disconnect caused by the same
 * account logging in on another device.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

class PrivateChatConnectionListener implements EMConnectionListener {
    
    PrivateChatConnectionListener(IAPrivateChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }
    
    @Override
    public void onDisconnected(final int error) {
        // Skipped while the activity is finishing, so no message is posted to timerHandler for a
        // closing screen.
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE && !activity.isFinishing()) {
            activity.timerHandler.sendEmptyMessage(0);
        }
    }
    
    private final IAPrivateChatActivity activity;
}
