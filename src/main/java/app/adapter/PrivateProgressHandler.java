/*
 * Hides a private chat row's progress bar when it receives what 101 with that row's ViewHolder as
 * obj, and ignores any other what. handleMessage runs on the looper of the thread that created the
 * handler.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PrivateProgressHandler extends Handler {
    final PrivateChatAdapter outer;

    PrivateProgressHandler(PrivateChatAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101:
            PrivateChatAdapter.ViewHolder holder = (PrivateChatAdapter.ViewHolder) msg.obj;
            // INVISIBLE keeps the bar's space in the layout, unlike the GONE used by the other
            // progress updaters.
            holder.progress.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
    }
}
