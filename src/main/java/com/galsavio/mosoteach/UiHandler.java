/*
 * Handler for the messages ShowKeyboardTask and ScrollToEndTask post from timer threads. Code 11
 * scrolls the answer tag row right, focuses the EditText in msg.obj and shows the keyboard. Code
 * 12 scrolls the used tag row right. Other codes are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

class UiHandler extends Handler {

    final IAStormItemDetailActivity activity;

    UiHandler(IAStormItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {

            case 11:// 显示输入框
                activity.answerTagScroll.fullScroll(View.FOCUS_RIGHT);
                EditText etext = (EditText) msg.obj;
                etext.requestFocus();
                // This relies on the activity's inputMethodManager having been set before message
                // 11 arrives.
                activity.inputMethodManager.showSoftInput(etext, 0);
                break;
            case 12:
                activity.usedTagScroll.fullScroll(View.FOCUS_RIGHT);
                break;
            default:
                break;
        }
    }
}
