/*
 * Confirm-button handler for the revoke prompt. Unless the adapter already flags a pending revoke,
 * it revokes the message at the stored position and records the confirmation in app settings. The
 * clicked button index is not checked.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

/**
 * The click listener when clicking item within a {@link android.app.AlertDialog}.
 */
class ConfirmActionListener implements DialogInterface.OnClickListener {

    final IaaqMessageAdapter owner;

    private final int position;

    public ConfirmActionListener(IaaqMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!owner.pendingRevoke) {
            owner.revokeMessage(position);
            // Once this flag is set, the copy-or-revoke and revoke-only menus revoke directly
            // instead of showing the timeout prompt again.
            AppSettings.setRevokeConfirmed(true);
        }
    }
}
