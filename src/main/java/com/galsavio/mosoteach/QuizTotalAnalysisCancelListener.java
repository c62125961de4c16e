/*
 * Dialog button handler that closes the total analysis screen without setting a result.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class QuizTotalAnalysisCancelListener implements DialogInterface.OnClickListener {

    final QuizTotalAnalysisActivity activity;

    QuizTotalAnalysisCancelListener(QuizTotalAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
