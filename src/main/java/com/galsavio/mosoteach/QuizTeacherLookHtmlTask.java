/*
 * Fetches the HTML of one question for the teacher's quiz view and caches it by question index.
 * The index is read on the UI thread before the background fetch starts. A result that arrives
 * after the user has moved to another question is still cached, but it is drawn only if that
 * question is current.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Question;

import app.response.QuestionOptionsResponse;

class QuizTeacherLookHtmlTask extends BaseAsyncTask {

    final QuizTeacherLookActivity activity;
    private int index;

    QuizTeacherLookHtmlTask(QuizTeacherLookActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        index = activity.currentIndex;
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The index captured in onPreExecute must be a valid topicList index
        // when the task runs.
        Question question = activity.topicList.get(index);
        return activity.quizManager.getTopicHtml(question.questionId);
    }

    @Override
    protected void onPostExecute(Object o) {
        QuestionOptionsResponse response = (QuestionOptionsResponse) o;
        if (response.isSuccess()) {
            // The cache key is the question's position in topicList, not its questionId.
            activity.topicHtmlCache.put(index, response.htmlContent);
            if (index == activity.currentIndex) {
                activity.webView.loadDataWithBaseURL(null, response.htmlContent, "text/html", "utf-8",
                        null);
            }
        } else {
            // On failure the not-downloaded page is shown and dialogs are dismissed. The success
            // path here does not dismiss the loading dialog.
            activity.showNotDownloadPage();
            activity.dismissDialogs();
            activity.handleResultCode(response.getResultCode());
        }
    }
}
