package com.galsavio.base;

import com.hyphenate.EMError;
import com.galsavio.mosoteach.MTApp;

import app.util.LogUtil;

/**
 * Runs when the chat connection drops. Only a login from another device ends the chat login, so
 * that the next tryLogin logs in again; other errors leave reconnecting to the chat client.
 */
class ConfirmCloseListener implements Runnable {
    final MIService.ConnectionListener owner;
    final int error;

    ConfirmCloseListener(MIService.ConnectionListener owner, int error)
    {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run()
    {
        LogUtil.verbose("EMChatConnectionListener", "disconnected, error = " + error);
        if (error == EMError.USER_LOGIN_ANOTHER_DEVICE)
        {
            MTApp.getInstance().appReady = false;
        }
    }
}
