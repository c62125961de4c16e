/*
 * Two-entry menu handler for the message at a fixed position: entry 0 copies it through the
 * adapter, entry 1 revokes it, and other entries are ignored.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

/**
 * The click listener when clicking menu of the {@link android.app.AlertDialog}.
 */
class CopyOrActionListener implements DialogInterface.OnClickListener {

    final IaaqMessageAdapter owner;

    private final int position;

    public CopyOrActionListener(IaaqMessageAdapter owner, int position) {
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
                // Until the user has confirmed once (stored by ConfirmActionListener), revoking
                // goes through the timeout dialog first; after that the message is revoked
                // straight away.
                if (!AppSettings.isRevokeConfirmed()) {
                    owner.showRevokeTimeoutDialog(position);
                } else {
                    owner.revokeMessage(position);
                }
                break;

            default:
                break;
        }
    }
}
