/*
 * Loads a quiz's question list for the teacher's look-through screen. On success it refills
 * topicList in place, notifies the number adapter, sets the count label, and calls updateTopicView
 * before loadTopicContent. On failure it shows the not-downloaded page and passes the result code
 * on. Dialogs are dismissed in both cases.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;

import app.response.QuestionListResponse;

class QuizTeacherLookLoadTask extends BaseAsyncTask {

    final QuizTeacherLookActivity activity;

    QuizTeacherLookLoadTask(QuizTeacherLookActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.quizManager.getTopicBasicList(activity.quiz.id);
    }

    @Override
    protected void onPostExecute(Object o) {
        activity.dismissDialogs();

        QuestionListResponse response = (QuestionListResponse) o;
        if (response.isSuccess()) {
            activity.topicList.clear();
            activity.topicList.addAll(response.questions);
            activity.topicNumAdapter.notifyDataSetChanged();
            activity.topicCountView.setText(activity.getString(R.string.quiz_topic_count,
                    activity.topicList.size()));
            activity.updateTopicView();
            activity.loadTopicContent();
        } else {
            activity.showNotDownloadPage();
            activity.handleResultCode(response.getResultCode());
        }
    }
}
