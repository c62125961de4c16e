/*
 * Dialog button listener that submits the quiz on its activity, whichever button index is passed
 * in.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class QuizDoingConfirmListener implements DialogInterface.OnClickListener {

    final QuizDoingActivity activity;

    QuizDoingConfirmListener(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitQuiz();
    }

}
