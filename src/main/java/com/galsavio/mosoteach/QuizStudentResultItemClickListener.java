/*
 * Opens the detail screen for a tapped row of the student quiz result list. It passes the whole
 * result list and the tapped question's index, and also the teacher result when the viewer is a
 * teacher. The request code 2 comes back to the activity's result callback.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class QuizStudentResultItemClickListener implements AdapterView.OnItemClickListener {

    final QuizStudentResultActivity activity;

    QuizStudentResultItemClickListener(QuizStudentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 说明：position = 0时，是列表头。
        if (position != 0) {
            if (activity.resultItems != null && activity.resultItems.size() != 0) {
                Intent intent = new Intent(activity.getApplicationContext(), QuizDetailResultActivity.class);

                intent.putExtra("com.galsavio.mosoteach.list", activity.resultItems);
                // List positions count the header row, so position 3 becomes index 2 in
                // resultItems.
                intent.putExtra("position", position - 1);

                if (activity.classInfo.isTeacher) {
                    intent.putExtra("object", activity.teacherResult);
                }

                activity.startActivityForResult(intent, 2);
            }
        }
    }
}
