/*
 * Dialog button handler run after a quiz is submitted. It opens either the student result screen
 * or the rank list, passing the quiz under "object", and then finishes the quiz activity whichever
 * button was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;

import com.galsavio.bean.SessionBean;

class QuizDoingSubmitListener implements DialogInterface.OnClickListener {

    final QuizDoingActivity activity;

    QuizDoingSubmitListener(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final SessionBean quiz = activity.quiz;
        // Only the exact string "S" opens the student result; any other value, including null,
        // opens the rank list.
        if ("S".equals(activity.viewAnswerTime)) {
            final Intent intent = new Intent(activity, QuizStudentResultActivity.class);
            intent.putExtra("object", activity.quiz);
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent(activity, QuizRankListActivity.class);
            intent.putExtra("object", activity.quiz);
            activity.startActivity(intent);
        }
        // The quiz screen finishes right after starting the next one, so back navigation skips it.
        activity.finish();
    }

}
