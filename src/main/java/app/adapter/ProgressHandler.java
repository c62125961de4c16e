/*
 * Handles MESSAGE_REFRESH messages, whose obj is a row's view holder as posted by
 * SendCompleteCallback. On the handler's thread, it hides that row's progress bar and reloads
 * remote messages.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * A Handler object that manages a message's progress bar.
 */
class ProgressHandler extends Handler
{

    private final IaaqMessageAdapter adapter;

    ProgressHandler(IaaqMessageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MESSAGE_REFRESH:
                ((IaaqMessageAdapter.MessageViewHolder) msg.obj).progressBar.setVisibility(View.INVISIBLE);
                adapter.loadRemoteMessages();
                break;
            // Any other what code is ignored.
            default:
                break;
        }
    }

    final static int MESSAGE_REFRESH = 101;
}
