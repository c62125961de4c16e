/*
 * Turns a dialog menu click into a copy call on the IAQAHistoryAdapter for one stored row.
 */
package app.adapter;

import android.content.DialogInterface;

/**
 * Index 0 copies. Others are ignored, and position is fixed at creation.
 */
class HistoryCopyDialogListener implements DialogInterface.OnClickListener {
    final IAQAHistoryAdapter adapter;
    final int position;

    HistoryCopyDialogListener(IAQAHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item in the dialog's list.
        switch (which) {
        case 0:
            adapter.copy(position);
            break;
        default:
            break;
        }
    }
}
