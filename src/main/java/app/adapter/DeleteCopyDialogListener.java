package app.adapter;

import android.content.DialogInterface;

/**
 * Index 0 adds to the Q&A library and 1 copies. This order must match the dialog items.
 */
class DeleteCopyDialogListener implements DialogInterface.OnClickListener {
    final IAQAHistoryAdapter adapter;
    final int position;

    DeleteCopyDialogListener(IAQAHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            adapter.addToQaLibrary(position);
            break;
        case 1:
            adapter.copy(position);
            break;
        default:
            break;
        }
    }
}
