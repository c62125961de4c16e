/*
 * Handles broadcasts for the gift receiving screen. A gift notice opens the send-finish view, a
 * user leaving refreshes the list, and the result of an unzip either plays the frames or shows an
 * error.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.util.ToastUtil;

class GiftGetReceiver extends BroadcastReceiver {
    final GiftGetActivity activity;

    GiftGetReceiver(GiftGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.galsavio.mosoteach.gift".equals(action)) {
            String url = intent.getStringExtra("remoteUrl");
            String giftId = intent.getStringExtra("summary");
            // Both extras must be non-empty. finishDialogPending is set before the finish view is
            // shown, so the later unzip broadcasts know to act.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(giftId)) {
                activity.finishDialogPending = true;
                activity.showSendGiftFinish(url, giftId);
            }
        } else if ("action.user.leave".equals(action)) {
            activity.onRefresh();
        } else if ("com.galsavio.mosoteach.unzip.finish".equals(action)) {
            String fileUrl = intent.getStringExtra("fileUrl");
            String localPath = intent.getStringExtra("localPath");
            // Frames play only while that flag is set and the finish view is still visible. An
            // unzip that finishes after the view is gone is dropped.
            if (activity.finishDialogPending && activity.isFinishViewVisible()) {
                activity.showFrameAnimation(fileUrl);
            }
        } else if ("com.galsavio.mosoteach.unzip.error".equals(action)) {
            // The error toast depends only on the pending flag, not on which file failed.
            if (activity.finishDialogPending) {
                ToastUtil.showResource(R.string.appraise_upload_fail_hint);
            }
        }
    }
}
