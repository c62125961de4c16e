/*
 * Send callback that posts the same empty what 0 message to loadingHandler whether the send
 * succeeds or fails; it ignores progress and never reads the error code.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMCallBack;

class ImSendCallback implements EMCallBack {
    ImSendCallback(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onSuccess() {
        this.activity.loadingHandler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int progress, String status) {

    }

    @Override
    public void onError(int code, String error) {
        this.activity.loadingHandler.sendEmptyMessage(0);
    }

    final IAAQActivity activity;
}// end of ImSendCallback
