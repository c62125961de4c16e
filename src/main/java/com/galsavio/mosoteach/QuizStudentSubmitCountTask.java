/*
 * Takes the number of submissions a student has left and styles the result screen's submit-count
 * text to match. The text is enabled and shown in br_bg_color_1 while the count is not zero.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.ActivityLoadTask;

import app.util.BaseUtils;
import app.response.SubmitCountResponse;

class QuizStudentSubmitCountTask extends ActivityLoadTask {

    final QuizStudentResultActivity resultActivity;

    QuizStudentSubmitCountTask(QuizStudentResultActivity activity, String requestFlag,
            MBaseActivity context) {

        super(requestFlag, context);

        resultActivity = activity;
    }

    @Override
    protected void onDataLoaded(SubmitCountResponse response) {

        // The base handling runs first, even for a null response, and only then does this method
        // return early.
        super.onDataLoaded(response);

        if (response == null) {
            return;
        }

        if (response.isSuccess()) {
            // Exactly zero greys the text with the hint colour and disables it. Any other count,
            // negative included, enables it.
            if (response.submitCountLeft == 0) {
                resultActivity.submitCountLeftTv.setText(R.string.quiz_student_result_not_submit_count);

                resultActivity.submitCountLeftTv.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                resultActivity.submitCountLeftTv.setEnabled(false);
            } else {
                resultActivity.submitCountLeftTv.setText(R.string.quiz_student_result_has_submit_count);
                resultActivity.submitCountLeftTv.setTextColor(BaseUtils.getAppColor(R.color.br_bg_color_1));
                resultActivity.submitCountLeftTv.setEnabled(true);
            }
        } else {
            resultActivity.handleResultCode(response.getResultCode());
        }
    }
}
