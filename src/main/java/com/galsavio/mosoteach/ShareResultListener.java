/*
 * Share callback for ScoreSummaryActivity. A loading dialog appears when sharing starts, and each
 * outcome (result, error or cancel) shows its own toast and dismisses the dialogs.
 */
package com.galsavio.mosoteach;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.SharePlatform;
import app.util.LogUtil;
import app.util.ToastUtil;

class ShareResultListener implements UMShareListener {

    final ScoreSummaryActivity owner;

    ShareResultListener(ScoreSummaryActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onStart(SharePlatform platform) {
        owner.showLoadingDialog();
    }

    @Override
    public void onResult(SharePlatform platform) {
        ToastUtil.showResource(R.string.share_succeed_text);
        owner.dismissDialogs();
    }

    @Override
    public void onError(SharePlatform platform, Throwable t) {
        ToastUtil.showResource(R.string.share_fail_text);
        // The throwable's message is logged under the activity's local class name before the
        // dialogs close.
        LogUtil.info(owner.getLocalClassName(), t.getMessage());
        owner.dismissDialogs();
    }

    @Override
    public void onCancel(SharePlatform platform) {
        ToastUtil.showResource(R.string.share_cancel_text);
        owner.dismissDialogs();
    }
}
