/*
 * Upload callback that posts message 0 to uiHandler on success and on error alike, so the message
 * list is redrawn either way; progress is ignored.
 */
package com.galsavio.mosoteach;

import com.hyphenate.EMCallBack;

class PrivateChatUploadCallback implements EMCallBack {
    
    PrivateChatUploadCallback(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onSuccess() {
        activity.uiHandler.sendEmptyMessage(0);
    }
    
    @Override
    public void onError(int error, String msg) {
        // 发送失败，刷新消息列表
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
    
    private final IAPrivateChatActivity activity;

}
