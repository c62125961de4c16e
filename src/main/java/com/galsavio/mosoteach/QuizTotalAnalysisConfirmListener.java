/*
 * Dialog button handler that sets RESULT_OK before finishing the total analysis screen, so the
 * screen that started it receives OK.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;

class QuizTotalAnalysisConfirmListener implements DialogInterface.OnClickListener {

    final QuizTotalAnalysisActivity activity;

    QuizTotalAnalysisConfirmListener(QuizTotalAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 设置结果
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
