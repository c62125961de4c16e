/*
 * Dialog button handler that only dismisses its dialog. The owner adapter reference is stored but
 * never read.
 */
package app.adapter;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final CircleDynamicAdapter owner;

    DismissDialogListener(CircleDynamicAdapter circleDynamicAdapter) {
        this.owner = circleDynamicAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
