/*
 * Dialog button listener that closes the quiz activity when clicked, without checking which button
 * fired it.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class QuizDoingQuitListener implements DialogInterface.OnClickListener {

    final QuizDoingActivity activity;

    QuizDoingQuitListener(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
