/*
 * Dialog button listener that finishes the quiz activity on any click; the dialog and button index
 * are not read.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class QuizDoingLeaveListener implements DialogInterface.OnClickListener {

    final QuizDoingActivity activity;

    QuizDoingLeaveListener(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
