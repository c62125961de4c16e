package com.galsavio.mosoteach;

import app.adapter.TopicNumberAdapter;

/**
 * Tapping a topic number records it as the current index and then shows that topic.
 */
class QuizTeacherLookPageListener implements TopicNumberAdapter.OnTopicClickListener {

    final QuizTeacherLookActivity activity;

    QuizTeacherLookPageListener(QuizTeacherLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(int index) {
        activity.updateCurrentIndex(index);
        activity.showTopic(index);
    }
}
