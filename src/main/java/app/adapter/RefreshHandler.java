/*
 * Handler that turns any message into a notifyDataSetChanged call on its CommentExpandableAdapter.
 * Message contents are ignored, and the update runs on the looper thread the handler was created
 * on.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final CommentExpandableAdapter adapter;

    RefreshHandler(CommentExpandableAdapter commentexpandableadapter) {
        super();
        this.adapter = commentexpandableadapter;
    }

    public void handleMessage(Message msg) {
        this.adapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
