/*
 * Toggles one student's selection when a list row is tapped. The ResourceInfo's finished field
 * serves as the selected flag, and the student's title is added to or removed from selectedNames.
 * The row's check image is shown or hidden to match, and the submit button is then refreshed from
 * the new selection.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galsavio.bean.ResourceInfo;

class QuizAppointStuItemClickListener implements AdapterView.OnItemClickListener {

    final QuizAppointStuReQuizActivity activity;

    QuizAppointStuItemClickListener(
            QuizAppointStuReQuizActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Focus moves to the list and the keyboard is hidden, so the search field stops taking
        // input while selecting.
        activity.studentList.requestFocus();
        activity.studentList.setFocusable(true);
        activity.studentList.setFocusableInTouchMode(true);
        activity.hideKeyboard();
        ResourceInfo student = (ResourceInfo) activity.studentList.getItemAtPosition(position);
        final ImageView selectedView = (ImageView) view.findViewById(R.id.re_quiz_stu_selecte_iv_id);
        // A selected student (finished true) is deselected; otherwise it is selected, so each tap
        // flips the state.
        if (student.finished) {
            activity.selectedNames.remove(student.title);
            student.finished = false;
            activity.setViewVisibility(selectedView, View.INVISIBLE);
        } else {
            // selectedNames is keyed by title, so its contents depend on how that collection
            // treats two students with the same title.
            activity.selectedNames.add(student.title);
            student.finished = true;
            activity.setViewVisibility(selectedView, View.VISIBLE);
        }
        // Runs after every toggle, so the submit button always reflects the latest selection.
        activity.updateSubmitButton();
    }

}
