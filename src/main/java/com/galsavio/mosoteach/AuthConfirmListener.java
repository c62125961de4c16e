/*
 * Dialog button handler that, whatever button index it receives, starts a new SubmitAuthTask
 * belonging to the owning UserAuthActivity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class AuthConfirmListener implements DialogInterface.OnClickListener {

    final UserAuthActivity activity;

    AuthConfirmListener(UserAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.new SubmitAuthTask().execute();
    }
}
