/*
 * Downloads the HTML of one quiz question, chosen by the page index that is current when the task
 * starts. It stores the HTML in pageHtmlCache under that index and loads it into the web view only
 * if that page is still current.
 */
package com.galsavio.mosoteach;

import app.response.QuestionOptionsResponse;
import com.galsavio.base.BaseAsyncTask;

class QuizTopicHtmlTask extends BaseAsyncTask {
    final QuizDoingActivity activity;
    private int index;

    QuizTopicHtmlTask(QuizDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The index is captured here on the UI thread so that a page change while the download
        // runs cannot send the result to the wrong index.
        index = activity.currentIndex;
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The index captured in onPreExecute must still be a valid index into topics when the
        // task runs.
        return activity.session.getTopicHtml(activity.topics.get(index).questionId);
    }

    @Override
    protected void onPostExecute(Object result) {
        QuestionOptionsResponse response = (QuestionOptionsResponse) result;
        if (response.isSuccess()) {
            activity.pageHtmlCache.put(index, response.htmlContent);
            // If the user has moved to another page, the HTML stays cached for its index but the
            // web view is left alone.
            if (index == activity.currentIndex) {
                activity.webView.loadDataWithBaseURL(null, response.htmlContent, "text/html", "utf-8", null);
            }
        } else {
            activity.dismissDialogs();
            activity.showNotDownloadPage();
            activity.handleResultCode(response.getResultCode());
        }
    }
}
