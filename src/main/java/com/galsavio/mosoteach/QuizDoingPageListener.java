package com.galsavio.mosoteach;

import app.adapter.TopicNumberAdapter;

class QuizDoingPageListener implements TopicNumberAdapter.OnTopicClickListener {

    final QuizDoingActivity activity;

    QuizDoingPageListener(QuizDoingActivity paramActivity) {
        this.activity = paramActivity;
    }

    @Override
    public void onTopicClick(int position) {
        // Both calls get the clicked position. Playback handling runs first.
        activity.startPlayOrPause(position);
        activity.saveSelectedOption(position);
    }

}
