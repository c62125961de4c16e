/*
 * Opens the analysis of the tapped question in the total analysis list.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.Question;

class QuizTotalAnalysisItemClickListener implements AdapterView.OnItemClickListener {

    final QuizTotalAnalysisActivity activity;

    QuizTotalAnalysisItemClickListener(QuizTotalAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 说明：position = 0时，是列表头。
        if (position != 0) {
            // Row 0 is the header, so list position 1 maps to adapter item 0. A null item is
            // ignored.
            Question question = activity.adapter.getItem(position - 1);
            if (question != null) {
                activity.openTopicAnalysis(question);
            }
        }
    }
}
