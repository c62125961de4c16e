/*
 * Dialog listener for a single-entry delete menu: index 0 starts the adapter's uuid check for the
 * captured position, and other indices are ignored.
 */
package app.adapter;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final IaaqHistoryAdapter adapter;
    final int position;

    DeleteClickListener(IaaqHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                adapter.requestUuidCheck(position);
                break;
        }
    }
}
