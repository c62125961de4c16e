package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what value, triggers refreshMessages.
 */
class PrivateChatRefreshHandler extends Handler {
    
    PrivateChatRefreshHandler(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        activity.showConflictDialog();
    }
    
    private final IAPrivateChatActivity activity;

}
