package app.adapter;

import android.content.DialogInterface;

/**
 * Index 0 adds the message to the Q&A library. Any other index does nothing.
 */
class DeleteDialogListener implements DialogInterface.OnClickListener {
    final IAQAHistoryAdapter adapter;
    final int position;

    DeleteDialogListener(IAQAHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            adapter.addToQaLibrary(position);
            break;
        default:
            break;
        }
    }
}
