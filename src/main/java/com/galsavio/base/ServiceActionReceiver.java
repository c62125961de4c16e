/*
 * Routes the service's broadcast actions to MIService: chat login requests, app update downloads
 * and their cancellation, login and logout state changes, and resource zip download, unzip and
 * cancellation. Each action reads its own extras from the intent, and actions not listed here are
 * ignored.
 */
package com.galsavio.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galsavio.bean.Interaction;

import app.util.LogUtil;

class ServiceActionReceiver extends BroadcastReceiver {
    final MIService service;


    ServiceActionReceiver(MIService service)
    {
        this.service = service;
    }


    @Override
    public void onReceive(Context context, Intent data)
    {
        String action = data.getAction();
        if ("com.galsavio.mosoteach.tryLoginEM".equals(action))
        {
            LogUtil.debug("EMChatConnectionListener", "接受到信息///////登录环信");
            // The interaction and the broadcast flag are stored on the service before tryLogin
            // runs, so that call sees the values from this intent. The flag defaults to false when
            // the extra is absent.
            service.interaction = (Interaction)data.getSerializableExtra("interaction");
            service.tryLoginPending = data.getBooleanExtra("em_need_broadcast", false);
            service.tryLogin();
        }
        else if ("com.galsavio.mosoteach.appUpdate".equals(action))
        {
            String remoteUrl = data.getStringExtra("remoteUrl");
            service.downloadApk(remoteUrl);
        }
        else if ("com.galsavio.mosoteach.login.succeed".equals(action))
        {
            service.resume();
        }
        else if ("com.galsavio.mosoteach.logout.succeed".equals(action))
        {
            service.pause();
        }
        else if ("app.upgrade.cancel".equals(action))
        {
            // Cancelling sets the cancel flag and clears the downloading flag together.
            service.cancelDownload = true;
            service.downloadingApk = false;
        }
        else if ("com.galsavio.mosoteach.zip".equals(action))
        {
            String fileUrl = data.getStringExtra("fileUrl");
            service.startUpdate(fileUrl);
        }
        else if ("com.galsavio.mosoteach.zip.finish".equals(action))
        {
            String fileUrl = data.getStringExtra("fileUrl");
            String fileId = data.getStringExtra("fileId");
            // Unzipping runs as a task submitted to the service rather than inline in onReceive.
            MIService.GiftUnzipRunnable zipLoader = service.new GiftUnzipRunnable(fileUrl, fileId);
            service.submitTask(zipLoader);
        }
        else if ("com.galsavio.mosoteach.zip.cancel".equals(action))
        {
            String remoteUrl = data.getStringExtra("remoteUrl");
            service.cancelUpdate(remoteUrl);
        }
    }
}
