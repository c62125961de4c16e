/*
 * Reports the outcome of a share through the social SDK callback. Starting a share shows a loading
 * dialog. Success, error and cancel each show their own toast and then dismiss the activity's
 * dialogs, so all three closing callbacks remove the loading dialog.
 */
package com.galsavio.mosoteach;

import com.umeng.socialize.UMShareListener;

import app.util.ToastUtil;
import com.umeng.socialize.SharePlatform;

/**
 * 分享回调
 * 
 */
class ShareListener implements UMShareListener {

    final MemberDetailWebActivity activity;

    ShareListener(MemberDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SharePlatform share_media) {
        activity.showLoadingDialog();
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
