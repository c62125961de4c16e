/*
 * Clears the owning adapter's highlight on its selected row layout when the dialog is cancelled.
 */
package app.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final NoticeFragmentAdapter owner;

    CancelDialogListener(NoticeFragmentAdapter _owner) {
        this.owner = _owner;
    }

    @Override public void onCancel(DialogInterface dialog) {
        owner.clearHighlight(owner.selectedLayout);
    }

}
