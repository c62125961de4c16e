/*
 * Handles messages for the keyword page: a message whose what value is 1 opens the keyboard, and
 * every other value is ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * 关键词页面收到消息1时弹出键盘的handler实现
 */
class CircleKeyWordHandler extends Handler {

    final CircleKeyWordActivity activity;

    CircleKeyWordHandler(CircleKeyWordActivity activity) {
        this.activity = activity;
    }

    // 处理消息
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showKeyboard();
                break;
            default:
        }
    }

}
