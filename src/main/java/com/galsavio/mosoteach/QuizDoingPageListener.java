package com.galsavio.mosoteach;

import app.adapter.TopicNumberAdapter;

class QuizDoingPageListener implements TopicNumberAdapter.OnTopicClickListener {

    final QuizDoingActivity activity;

    QuizDoingPageListener(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(int position) {
        // Both calls get the clicked position. The topic (and its playback) changes first.
        activity.selectTopic(position);
        activity.scrollToTopic(position);
    }

}
