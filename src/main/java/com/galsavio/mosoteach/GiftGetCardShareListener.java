/*
 * Reports the outcome of sharing a card. Success, error and cancel each show their own toast and
 * then dismiss the activity's dialogs, while the start of a share does nothing.
 */
package com.galsavio.mosoteach;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.SharePlatform;
import app.util.ToastUtil;

class GiftGetCardShareListener implements UMShareListener {
    final GiftGetCardActivity activity;

    GiftGetCardShareListener(GiftGetCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SharePlatform platform) {
    }

    /**
     * The platform and the error are not read; only which callback fires decides the message.
     */
    @Override
    public void onResult(SharePlatform platform) {
        ToastUtil.showResource(R.string.share_succeed_text);
        activity.dismissDialogs();
    }

    @Override
    public void onError(SharePlatform platform, Throwable error) {
        ToastUtil.showResource(R.string.share_fail_text);
        activity.dismissDialogs();
    }

    @Override
    public void onCancel(SharePlatform platform) {
        ToastUtil.showResource(R.string.share_cancel_text);
        activity.dismissDialogs();
    }
}
