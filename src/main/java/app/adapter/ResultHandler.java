/*
 * Handles messages for StormResultAdapter on the thread whose Looper it was created on.
 * MSG_SCROLL_END scrolls the adapter's current tagScroll fully to the right and then focuses the
 * EditText carried in message.obj. MSG_LOG_CHECK only logs whether usedTagScroll is set.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import app.util.LogUtil;

class ResultHandler extends Handler {

    final StormResultAdapter adapter;

    ResultHandler(StormResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case StormResultAdapter.MSG_SCROLL_END:
            LogUtil.debug("isnull", "isnull=" + (adapter.tagScroll == null));
            // tagScroll must be assigned before this message is sent; the check on the line above
            // only logs the null state.
            adapter.tagScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            EditText edit = (EditText) message.obj;
            edit.requestFocus();
            break;
        case StormResultAdapter.MSG_LOG_CHECK:
            LogUtil.debug("isnull", "isnullun=" + (adapter.usedTagScroll == null));
            break;
        default:
            break;
        }
    }
}
