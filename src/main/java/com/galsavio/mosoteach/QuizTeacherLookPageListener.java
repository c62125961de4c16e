package com.galsavio.mosoteach;

import app.adapter.TopicNumberAdapter;

/**
 * Tapping a topic number scrolls the number list to it and then shows that topic.
 */
class QuizTeacherLookPageListener implements TopicNumberAdapter.OnTopicClickListener {

    final QuizTeacherLookActivity activity;

    QuizTeacherLookPageListener(QuizTeacherLookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(int index) {
        activity.scrollTopicList(index);
        activity.showTopic(index);
    }
}
