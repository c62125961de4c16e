/*
 * Dialog listener for a single-entry menu: choosing the entry at index 0 copies the message at the
 * captured position, and any other index does nothing.
 */
package app.adapter;

import android.content.DialogInterface;

class CopyClickListener implements DialogInterface.OnClickListener {
    final IaaqHistoryAdapter adapter;
    final int position;

    CopyClickListener(IaaqHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                adapter.copy(position);
                break;
        }
    }
}
