package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Question;

import app.response.QuestionOptionsResponse;

/**
 * Fetches the HTML for the question at currentIndex and caches it under that index.
 */
class QuizTeacherLookHtmlTask extends BaseAsyncTask {

    final QuizTeacherLookActivity activity;

    QuizTeacherLookHtmlTask(QuizTeacherLookActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // currentIndex is read on the background thread, so it must be a valid topicList index
        // when the task runs.
        Question question = activity.topicList.get(activity.currentIndex);
        return activity.quizManager.getTopicHtml(question.questionId);
    }

    @Override
    protected void onPostExecute(Object o) {
        QuestionOptionsResponse response = (QuestionOptionsResponse) o;
        if (response.isSuccess()) {
            activity.topicHtmlCache.put(activity.currentIndex, response.htmlContent);
            activity.webView.loadDataWithBaseURL(null, response.htmlContent, "text/html", "utf-8",
                    null);
        } else {
            activity.showNotDownloadPage();
            activity.dismissDialogs();
            activity.handleResultCode(response.getResultCode());
        }
    }
}
