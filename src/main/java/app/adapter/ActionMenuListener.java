package app.adapter;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

/**
 * Menu with revoke as its only item, at index 0. Until the revoke tip has been shown, the timeout
 * dialog comes first.
 */
class ActionMenuListener implements DialogInterface.OnClickListener
{

    private final PrivateChatAdapter adapter;
    private final int position;

    /**
     * Constructs an ActionMenuListener.
     *
     * @param adapter  The PrivateChatAdapter object.
     * @param position The position of the corresponding view
     *                 in the message list.
     */
    ActionMenuListener(PrivateChatAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
                if (!AppSettings.isRevokeTipShown())
                {
                    adapter.showRevokeTimeoutDialog(position);
                } else
                {
                    adapter.revokeMessage(position);
                }
                break;
        }
    }
}
