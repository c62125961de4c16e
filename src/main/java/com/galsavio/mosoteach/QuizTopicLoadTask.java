/*
 * Fetches the question list for activity.quiz in the background. On success it replaces the
 * activity's topics, refreshes the number adapter, both count labels and the total score, and then
 * refreshes and loads the current topic page. Failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.response.QuestionListResponse;
import com.galsavio.base.BaseAsyncTask;

class QuizTopicLoadTask extends BaseAsyncTask {
    final QuizDoingActivity activity;

    QuizTopicLoadTask(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.session.getTopicBasicList(activity.quiz.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        QuestionListResponse response = (QuestionListResponse) result;
        if (response.isSuccess()) {
            // Clearing before addAll replaces the list instead of appending to it. This must
            // happen before refreshTopic and loadTopicPage so that both work on the new list.
            activity.topics.clear();
            activity.topics.addAll(response.questions);
            activity.topicNumAdapter.notifyDataSetChanged();
            activity.topicCountTv.setText(activity.getString(R.string.quiz_topic_count, activity.topics.size()));
            activity.choiceCountTv.setText(activity.getString(R.string.quiz_choice_count, activity.answeredCount, activity.topics.size()));
            activity.updateTotalScore();
            activity.refreshTopic();
            activity.loadTopicPage();
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
