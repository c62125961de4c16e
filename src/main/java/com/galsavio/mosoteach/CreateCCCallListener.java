/*
 * Dialog listener that starts a phone call to a fixed number from the task's activity. The CALL
 * intent action needs the CALL_PHONE permission.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CreateCCCallListener implements DialogInterface.OnClickListener {
    final CreateCCSubmitTask task;

    CreateCCCallListener(final CreateCCSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
        task.activity.startActivity(intent);
    }
}
