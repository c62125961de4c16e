package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its what value, shows the conflict dialog. PrivateChatConnectionListener
 * posts one when the account logs in on another device.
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
