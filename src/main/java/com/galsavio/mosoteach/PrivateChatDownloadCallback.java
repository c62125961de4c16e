/*
 * Download callback that posts message 0 to uiHandler on both success and error, so the message
 * list is redrawn either way; progress updates are ignored.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMCallBack;

class PrivateChatDownloadCallback implements EMCallBack {
    
    PrivateChatDownloadCallback(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess() {
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onError(int code, String error) {
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
    
    private final IAPrivateChatActivity activity;
}
