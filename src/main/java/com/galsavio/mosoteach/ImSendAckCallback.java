/*
 * Send callback that posts an empty what 0 message to the activity's loadingHandler on both
 * success and error, so the screen gets the same update either way; progress is ignored.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMCallBack;

class ImSendAckCallback implements EMCallBack {
    ImSendAckCallback(IAAQActivity IAAQActivity) {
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
}// end of ImSendAckCallback
