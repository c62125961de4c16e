/*
 * Handles a choice from a two-item menu for one message row. Item 0 copies the message at the
 * stored position, and item 1 revokes it.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

class CopyRevokeMenuListener implements DialogInterface.OnClickListener
{

    private final PrivateChatAdapter adapter;
    private final int position;

    /**
     * Constructs a CopyRevokeMenuListener.
     *
     * @param adapter  The PrivateChatAdapter object.
     * @param position The position of the corresponding view
     *                 in the message list.
     */
    CopyRevokeMenuListener(PrivateChatAdapter adapter, int position)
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
                adapter.copy(position);
                break;
            case 1:
                // While the revoke tip has not been shown, revoking goes through the timeout
                // dialog instead of acting at once.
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
