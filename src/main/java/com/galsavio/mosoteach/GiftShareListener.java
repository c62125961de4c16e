/*
 * Reports the outcome of a share started from GiftSummaryActivity. Success, failure and cancel
 * each show their own toast and then close the activity's dialogs.
 */
package com.galsavio.mosoteach;

import com.umeng.socialize.UMShareListener;

import app.util.ToastUtil;
import com.umeng.socialize.SharePlatform;

class GiftShareListener implements UMShareListener {

    final GiftSummaryActivity activity;

    GiftShareListener(GiftSummaryActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens when sharing starts; the dialogs stay open until one of the three outcome
     * callbacks arrives.
     */
    @Override
    public void onStart(SharePlatform platform) {
    }

    @Override
    public void onResult(SharePlatform platform) {
        ToastUtil.showResource(R.string.share_succeed_text);
        activity.dismissDialogs();
    }

    @Override
    public void onError(SharePlatform platform, Throwable t) {
        ToastUtil.showResource(R.string.share_fail_text);
        activity.dismissDialogs();
    }

    @Override
    public void onCancel(SharePlatform platform) {
        ToastUtil.showResource(R.string.share_cancel_text);
        activity.dismissDialogs();
    }

}
