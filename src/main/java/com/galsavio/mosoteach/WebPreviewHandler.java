/*
 * Handler for the web preview screen that reacts only to message 2, by showing the loading view;
 * all other message codes are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * Web 预览处理器
 * <p>
 * 处理 Web 预览相关的消息。
 * </p>
 */
class WebPreviewHandler extends Handler
{
    final CCResWebViewPreviewActivity activity;

    WebPreviewHandler(CCResWebViewPreviewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 2:
                activity.showLoading();
                break;
        }
    }
}
