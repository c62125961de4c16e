/*
 * Dialog button handler that finishes the quiz-start activity whichever button was pressed,
 * because which is never checked.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class QuizBeginExitListener implements DialogInterface.OnClickListener {

    final QuizBeginActivity activity;

    QuizBeginExitListener(QuizBeginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
