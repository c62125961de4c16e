/*
 * Single-entry menu handler that revokes the message at the position captured at construction.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

/**
 * The click listener when clicking menu of the {@link android.app.AlertDialog}.
 */
class PermissionActionListener implements DialogInterface.OnClickListener {

    final IaaqMessageAdapter owner;

    private final int position;

    public PermissionActionListener(IaaqMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                // Before the first confirmation, which ConfirmActionListener stores, the timeout
                // dialog is shown; once it is stored, the message is revoked directly.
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
