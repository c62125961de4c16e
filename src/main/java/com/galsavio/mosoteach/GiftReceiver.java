/*
 * Handles the gift screen's broadcasts. A gift message with both a remote URL and a summary sets
 * finishShown and opens the finish dialog. A user-leave refreshes the list. An unzip-finish plays
 * the frames for fileUrl only while finishShown is set and the finish dialog is showing. An unzip
 * error shows a failure toast only after finishShown was set.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import app.util.ToastUtil;

class GiftReceiver extends BroadcastReceiver {

    final GiftActivity activity;

    GiftReceiver(GiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.galsavio.mosoteach.gift".equals(action)) {
            String animationUrl = intent.getStringExtra("remoteUrl");
            String text = intent.getStringExtra("summary");
            // Both extras must be non-empty, so a broadcast missing either one shows nothing.
            if (!TextUtils.isEmpty(animationUrl) && !TextUtils.isEmpty(text)) {
                activity.finishShown = true;
                activity.showFinishDialog(animationUrl, text);
            }
        } else if ("action.user.leave".equals(action)) {
            activity.onRefresh();
        } else if ("com.galsavio.mosoteach.unzip.finish".equals(action)) {
            String animationUrl = intent.getStringExtra("fileUrl");
            intent.getStringExtra("localPath");
            if (activity.finishShown && activity.isFinishDialogShown()) {
                activity.playFrames(animationUrl);
            }
        } else if ("com.galsavio.mosoteach.unzip.error".equals(action)) {
            if (activity.finishShown) {
                ToastUtil.showResource(R.string.appraise_upload_fail_hint);
            }
        }
    }
}
