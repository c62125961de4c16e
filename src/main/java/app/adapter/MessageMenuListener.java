/*
 * Two-entry menu handler for the message at a fixed position: entry 0 copies it and entry 1
 * answers it through the owning adapter. Other entries are ignored.
 */
package app.adapter;

import android.content.DialogInterface;

/**
 * The click listener when clicking menu of the {@link android.app.AlertDialog}.
 */
class MessageMenuListener implements DialogInterface.OnClickListener {

    final IaaqMessageAdapter owner;

    private final int position;

    public MessageMenuListener(IaaqMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                owner.copy(position);
                break;

            case 1:
                owner.answer(position);
                break;

            default:
                break;
        }
    }
}
