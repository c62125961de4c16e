/*
 * Handler that scrolls the evaluate screen's scroll view to its bottom on message 1; other message
 * codes do nothing.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/*
 * 功能：页面底部滚动
 */
class EvaluateScrollHandler extends Handler
{
    final HWEvaluateActivity activity;

    /**
     * 创建 新实例
     */
    EvaluateScrollHandler(HWEvaluateActivity hwEvaluateActivity)
    {
        activity = hwEvaluateActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                // FOCUS_DOWN jumps to the end of the content.
                activity.scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            default:
                break;
        }
    }
}
