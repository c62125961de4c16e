/*
 * Starts the delete of the check-in at the stored position when the confirm dialog reports a
 * click; which button was pressed is not checked.
 */
package app.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final CheckInTeacherAdapter adapter;
    final int position;

    DeleteConfirmListener(CheckInTeacherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.deleteCheckIn(position);
    }
}
