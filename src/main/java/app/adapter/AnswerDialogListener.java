package app.adapter;

import android.content.DialogInterface;

/**
 * which is the index of the chosen list item. Only index 0 is acted on, so the answer action must
 * be the menu's first entry.
 */
class AnswerDialogListener implements DialogInterface.OnClickListener
{

    private final PrivateChatAdapter adapter;
    private final int position;

    /**
     * Constructs an AnswerDialogListener.
     *
     * @param adapter  The PrivateChatAdapter object.
     * @param position The position of the corresponding view
     *                 in the message list.
     */
    AnswerDialogListener(PrivateChatAdapter adapter, int position)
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
                adapter.answer(position);
                break;
        }
    }
}
