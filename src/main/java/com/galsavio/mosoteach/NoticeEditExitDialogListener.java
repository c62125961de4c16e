/*
 * Dialog button handler that leaves the notice editor through exitPage whichever button was
 * pressed, because which is never checked.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoticeEditExitDialogListener implements DialogInterface.OnClickListener {

    final NoticeEditActivity activity;

    NoticeEditExitDialogListener(NoticeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitPage();
    }

}
