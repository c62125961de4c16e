/*
 * Watches the chat SDK connection. When the link drops because the same account signed in on
 * another device, and the activity is not finishing, it posts an empty what 0 message to
 * mainHandler. Reconnects are ignored.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

class ConnectionStateListener implements EMConnectionListener {
    ConnectionStateListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onDisconnected(int error) {
        // 帐号在其他设备登录
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE && !this.activity.isFinishing()) {
            this.activity.mainHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onConnected() {
    }

    final IAAQActivity activity;
}// end of ConnectionStateListener
