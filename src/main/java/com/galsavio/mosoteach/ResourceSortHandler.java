/*
 * Handles messages for the resource sort screen. A message with what 1 hides the prompt area, and
 * any other value is ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class ResourceSortHandler extends Handler {

    final ResourceSortActivity activity;

    ResourceSortHandler(ResourceSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            // 隐藏提示区域
            activity.hidePrompt();
        }
    }
}
