/*
 * Single-entry menu handler: entry 0 copies the message at the position captured at construction
 * through the owning adapter, and any other entry does nothing.
 */
package app.adapter;

import android.content.DialogInterface;

/**
 * The click listener when clicking menu of the {@link android.app.AlertDialog}.
 */
class CopyListener implements DialogInterface.OnClickListener {

    final IaaqMessageAdapter owner;

    private final int position;

    public CopyListener(IaaqMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                owner.copy(position);
                break;

            default:
                break;
        }
    }
}
