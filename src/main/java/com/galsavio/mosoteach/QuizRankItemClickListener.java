/*
 * Opens a student's quiz result screen when a rank list row is tapped, passing the row's
 * ResourceInfo and the quiz id as extras.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.ResourceInfo;

class QuizRankItemClickListener implements AdapterView.OnItemClickListener {

    final QuizRankListActivity activity;

    QuizRankItemClickListener(QuizRankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfo ri = (ResourceInfo) activity.rankListView.getItemAtPosition(position);
        // A null item or a negative width leaves the tap with no effect; a width of 0 still opens
        // the result screen.
        if (ri != null && (ri.width >= 0)) {
            Intent intent = new Intent(activity.getApplicationContext(), QuizStudentResultActivity.class);
            intent.putExtra("object", ri);
            intent.putExtra("interactionId", activity.quizInfo.id);
            activity.startActivity(intent);
        }
    }
}
