/*
 * Turns messages posted to the service's handler into actions. The check code starts medal
 * loading. The codes -1, 1 and -2 report an app download result as a failure toast, an install of
 * the cached APK, or a storage error.
 */
package com.galsavio.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galsavio.mosoteach.R;

import java.io.File;

import app.util.FileUtil;
import app.util.ToastUtil;

class ServiceHandler extends Handler {
    final MIService service;


    ServiceHandler(MIService service)
    {
        this.service = service;
    }


    @Override
    public void handleMessage(Message msg)
    {
        int type = msg.what;
        switch (type)
        {
        case MIService.checkMessage:
            service.startMedalLoad();
            break;
        case -1:
            ToastUtil.showResource(R.string.app_down_fail);
            break;
        case 1:
            String apkUrl = FileUtil.getCacheDir();
            // When there is no cache directory, the install is skipped without any message.
            if (!TextUtils.isEmpty(apkUrl))
            {
                File apkFile = new File(apkUrl, "MosoTeach.apk");
                service.installApk(apkFile);
            }
            break;
        case -2:
            // For -2, the low-memory text is shown when an SD card is mounted, and the no-SD-card
            // text otherwise.
            if (FileUtil.isSdCardMounted())
            {
                ToastUtil.showResource(R.string.insufficientMemory);
            }
            else
            {
                ToastUtil.showResource(R.string.no_sdcard);
            }
            break;
        default:
            break;
        }
    }
}
