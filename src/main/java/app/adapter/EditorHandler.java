/*
 * Runs tag-row UI steps on the handler's thread in response to message codes. Code 11 scrolls the
 * answer-tag row to its right end, then focuses the EditText in msg.obj and opens the soft
 * keyboard. Code 12 only scrolls the used-tag row right.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

class EditorHandler extends Handler {
    final StormItemAdapter outer;

    EditorHandler(StormItemAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                outer.holders.get(outer.currentPosition).answerTagScroll.fullScroll(View.FOCUS_RIGHT);
                // Code 11 requires msg.obj to be an EditText, or the cast fails.
                EditText editText = (EditText) msg.obj;
                editText.requestFocus();
                outer.inputMethodManager.showSoftInput(editText, 0);
                break;
            case 12:
                outer.holders.get(outer.currentPosition).usedTagScroll.fullScroll(View.FOCUS_RIGHT);
                break;
        }

    }
}
