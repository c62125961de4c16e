/*
 * Dialog listener that opens the user detail screen from the task's activity. The current screen
 * stays open beneath it.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;

class CreateCCOpenProfileListener implements DialogInterface.OnClickListener {
    final CreateCCSubmitTask task;

    CreateCCOpenProfileListener(final CreateCCSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Intent intent = new Intent(task.activity, UserDetailActivity.class);
        task.activity.startActivity(intent);
    }
}
