/*
 * Handles unzip broadcasts for the member details screen. A finish broadcast plays the frame
 * animation from the extracted file path, but only when its localPath matches the activity's
 * remoteUrl. An error broadcast shows an upload failure toast, and other actions are ignored.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.ToastUtil;

/**
 * 解压结果接收器
 * 
 */
class UnzipResultReceiver extends BroadcastReceiver {

    final MembersDetailsActivity activity;

    UnzipResultReceiver(MembersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.galsavio.mosoteach.unzip.finish".equals(action)) {
            String bmFilePath = intent.getStringExtra("fileUrl");
            String filePath = intent.getStringExtra("localPath");
            // TextUtils.equals treats two nulls as equal, so a missing extra matches a null
            // remoteUrl.
            if (TextUtils.equals(activity.remoteUrl, filePath)) {
                activity.playFrameAnimation(bmFilePath);
            }
        } else if ("com.galsavio.mosoteach.unzip.error".equals(action)) {
            ToastUtil.showResource(R.string.appraise_upload_fail_hint);
        }
    }

}
