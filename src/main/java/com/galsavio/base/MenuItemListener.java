package com.galsavio.base;

import com.galsavio.mosoteach.MTApp;

import app.util.LogUtil;

/**
 * Runs when the chat connection is up again: the chat login counts as ready.
 */
class MenuItemListener implements Runnable {
    final MIService.ConnectionListener owner;

    MenuItemListener(MIService.ConnectionListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        LogUtil.verbose("EMChatConnectionListener", "connected, appReady = true");
        MTApp.getInstance().appReady = true;
    }
}
