/*
 * Runs view work for IAStormResultActivity3 on the handler's own thread in response to messages
 * posted by timer tasks. Code 12 scrolls the unrelated tag strip to its right end. Code 11 scrolls
 * the related strip and focuses the EditText carried in obj. Code 13 checks for new data unless
 * the screen was opened from a post.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

class ResultScrollHandler extends Handler {

    final IAStormResultActivity3 activity;

    ResultScrollHandler(IAStormResultActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 12:
                this.activity.unrelatedTagScroll.fullScroll(View.FOCUS_RIGHT);
                break;
            case 11:
                this.activity.relatedTagScroll.fullScroll(View.FOCUS_RIGHT);
                // obj must be an EditText, as ScrollFocusTask sends it.
                EditText editText = (EditText) msg.obj;
                editText.requestFocus();
                break;
            case 13:
                if (!this.activity.fromMiPost) {
                    this.activity.checkNewData();
                }
                break;
            default:
                break;
        }
    }
}
