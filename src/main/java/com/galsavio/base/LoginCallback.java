/*
 * Handles the result of a chat-server login for MIService. On success it marks the app ready,
 * attaches listeners, and loads the cached groups and conversations. On failure it marks the app
 * not ready and logs out. Both paths broadcast the outcome.
 */
package com.galsavio.base;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.galsavio.mosoteach.MTApp;

import app.util.LogUtil;

class LoginCallback implements EMCallBack {
    final MIService service;


    LoginCallback(MIService service)
    {
        this.service = service;
    }


    @Override
    public void onSuccess()
    {
        MTApp.getInstance().appReady = true;
        // The null check registers the service's connection listener only once, however many login
        // attempts report back.
        if (null == service.connectionListener)
        {
            service.connectionListener = service.new ConnectionListener();
            EMClient.getInstance().addConnectionListener(service.connectionListener);
        }
        LogUtil.verbose("EMChatConnectionListener", "登录环信成功   修改hasLoginEMSucceed = true    " + MTApp.getInstance().appReady);
        EMClient.getInstance().chatManager().addMessageListener(service.messageListener);
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        service.sendEmLoginResultBroadcast(true);
    }

    @Override
    public void onError(int code, String desc)
    {
        // appReady is set before the broadcast in both callbacks, so receivers read the new value.
        MTApp.getInstance().appReady = false;
        if (null == service.connectionListener)
        {
            service.connectionListener = service.new ConnectionListener();
            EMClient.getInstance().addConnectionListener(service.connectionListener);
        }
        // Logs out so that the client is already signed off when receivers hear of the failure.
        EMClient.getInstance().logout(true);// 退出环信
        service.sendEmLoginResultBroadcast(false);
        LogUtil.verbose("EMChatConnectionListener", "登录环信失败  修改hasLoginEMSucceed = false   " + MTApp.getInstance().appReady);
    }

    @Override
    public void onProgress(int progress, String status)
    {

    }
}
