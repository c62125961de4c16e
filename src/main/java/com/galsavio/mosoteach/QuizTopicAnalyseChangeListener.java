/*
 * Tapping a question number on the analysis screen first selects that question, then scrolls the
 * recycler view to it.
 */
package com.galsavio.mosoteach;

import app.adapter.TopicNumberAdapter;

class QuizTopicAnalyseChangeListener implements TopicNumberAdapter.OnTopicClickListener {

    final QuizTopicAnalyseActivity activity;

    QuizTopicAnalyseChangeListener(QuizTopicAnalyseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(int index) {
        activity.selectTopic(index);
        activity.scrollRecyclerTo(index);
    }

}
