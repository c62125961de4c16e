package app.adapter;

import android.content.DialogInterface;

/**
 * which is the index of the chosen list item. Only index 0 copies, so copy must be the menu's
 * first entry.
 */
class CopyDialogListener implements DialogInterface.OnClickListener
{

    private final PrivateChatAdapter adapter;
    private final int position;

    /**
     * Constructs a CopyDialogListener.
     *
     * @param adapter  The PrivateChatAdapter object.
     * @param position The position of the corresponding view
     *                 in the message list.
     */
    CopyDialogListener(PrivateChatAdapter adapter, int position)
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
        }
    }
}
