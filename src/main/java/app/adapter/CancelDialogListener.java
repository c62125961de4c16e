package app.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final NoticeListAdapter2 owner;

    CancelDialogListener(NoticeListAdapter2 _owner) {
        this.owner = _owner;
    }

    /**
     * Cancelling the dialog removes the long-press highlight.
     */
    @Override public void onCancel(DialogInterface dialog) {
        owner.clearHighlight(owner.selectedLayout);
    }

}
