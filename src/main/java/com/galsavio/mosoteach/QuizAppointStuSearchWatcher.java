/*
 * Filters the student list as the search text changes. The clear button is shown only while the
 * search field has text. filteredStudents is rebuilt from the full students list by matching the
 * text inside each student's url or description. The list is shown with the matches, or hidden in
 * favour of the empty view when nothing matches.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.ResourceInfo;

class QuizAppointStuSearchWatcher extends BaseTextWatcher {

    final QuizAppointStuReQuizActivity activity;

    QuizAppointStuSearchWatcher(QuizAppointStuReQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.searchInput.getText().toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }

        // The filtered list is rebuilt from scratch each time, so deleting characters widens the
        // results again.
        activity.filteredStudents.clear();
        for (ResourceInfo resend : activity.students) {
            // String.contains is case-sensitive and is true for an empty sequence, so clearing the
            // search lists every student.
            if (resend.url.contains(s) || resend.description.contains(s)) {
                activity.filteredStudents.add(resend);
            }
        }
        if (activity.filteredStudents.size() > 0) {
            activity.setViewVisibility(activity.studentList, View.VISIBLE);
            activity.setViewVisibility(activity.emptyView, View.GONE);
            activity.studentAdapter.setItemsAndRefresh(activity.filteredStudents);
        } else {
            activity.setViewVisibility(activity.studentList, View.GONE);
            activity.setViewVisibility(activity.emptyView, View.VISIBLE);
        }
    }

}
