/*
 * Dialog listener that closes the activity of the task that created it.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CreateCCFinishListener implements DialogInterface.OnClickListener {
    final CreateCCSubmitTask task;

    CreateCCFinishListener(final CreateCCSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        task.activity.finish();
    }
}
