package app.adapter;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

class ShowOnceListener implements DialogInterface.OnClickListener
{

    private final PrivateChatAdapter adapter;
    private final int position;

    /**
     * Constructs an ShowOnceListener.
     *
     * @param adapter  The PrivateChatAdapter object.
     * @param position The position of the corresponding view
     *                 in the message list.
     */
    ShowOnceListener(PrivateChatAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The message is revoked only if revokeTimedOut is false, and only then is the tip marked
        // shown. After a timed-out attempt, the tip appears again next time.
        if (!adapter.revokeTimedOut)
        {
            adapter.revokeMessage(position);
            AppSettings.setRevokeTipShown(true);
        }
    }
}
