package com.galsavio.mosoteach;

import com.galsavio.base.ActivityLoadTask;

import app.util.BaseUtils;
import app.response.SubmitCountResponse;

/**
 * Updates the resubmit entry from the server's count of remaining submissions.
 */
class QuizStudentSubmitCountTask extends ActivityLoadTask {

    final QuizStudentResultActivity activity2;

    QuizStudentSubmitCountTask(QuizStudentResultActivity activity, String requestFlag,
            MBaseActivity context) {

        super(requestFlag, context);

        activity2 = activity;
    }

    @Override
    protected void onDataLoaded(SubmitCountResponse response) {

        super.onDataLoaded(response);

        if (response == null) {
            return;
        }

        if (response.isSuccess()) {
            // Only exactly zero greys out and disables the entry. Any other value enables it,
            // including a negative one.
            if (response.submitCountLeft == 0) {
                activity2.submitCountLeftTv.setText(R.string.quiz_student_result_not_submit_count);

                activity2.submitCountLeftTv.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                activity2.submitCountLeftTv.setEnabled(false);
            } else {
                activity2.submitCountLeftTv.setText(R.string.quiz_student_result_has_submit_count);
                activity2.submitCountLeftTv.setTextColor(BaseUtils.getAppColor(R.color.br_bg_color_1));
                activity2.submitCountLeftTv.setEnabled(true);
            }
        } else {
            activity2.handleResultCode(response.getResultCode());
        }
    }
}
