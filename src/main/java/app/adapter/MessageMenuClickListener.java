/*
 * Dialog listener for a two-entry message menu: index 0 starts the uuid check, index 1 copies the
 * message at the captured position, and any other index is ignored.
 */
package app.adapter;

import android.content.DialogInterface;

class MessageMenuClickListener implements DialogInterface.OnClickListener {
    final IaaqHistoryAdapter adapter;
    final int position;

    MessageMenuClickListener(IaaqHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                adapter.requestUuidCheck(position);
                break;
            case 1:
                adapter.copy(position);
                break;
        }

    }
}
