/*
 * Drives the owned-gift dialog from broadcasts. A finished unzip plays its frames, an unzip error
 * shows a toast, and a gift close broadcast finishes the dialog unless it names this dialog's
 * gift.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.util.ToastUtil;

class GiftOwnDialogReceiver extends BroadcastReceiver {
    final GiftOwnDialogActivity activity;

    GiftOwnDialogReceiver(GiftOwnDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String act = intent.getAction();
        if ("com.galsavio.mosoteach.unzip.finish".equals(act)) {
            String fileUrl = intent.getStringExtra("fileUrl");
            String localPath = intent.getStringExtra("localPath");
            // Frames play only when the broadcast's localPath equals giftUrl. TextUtils.equals
            // also counts two nulls as equal.
            if (TextUtils.equals(activity.giftUrl, localPath)) {
                GiftOwnDialogActivity.callPlayFrames(activity, fileUrl);
            }
        } else if ("com.galsavio.mosoteach.unzip.error".equals(act)) {
            // The error toast shows whichever file failed, since no path is compared.
            ToastUtil.showResource(R.string.appraise_upload_fail_hint);
        } else if ("action.gift.close".equals(act)) {
            String ids = intent.getStringExtra("com.galsavio.mosoteach.ids");
            // A missing ids extra never equals the gift id, so the dialog closes.
            if (!String.valueOf(activity.gift.id).equals(ids)) {
                activity.finish();
            }
        }
    }
}
