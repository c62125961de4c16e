/*
 * Background task that fetches the current topic's result HTML, with a loading dialog shown first.
 * On success the HTML is cached in positionLabels under the current position and loaded into the
 * WebView. On failure the dialog is dismissed. Result code 1101 then ends the activity with
 * has_changed set to true, and any other code falls back to loadNotDownloaded and
 * handleResultCode.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;

import app.response.QuestionOptionsResponse;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class QuizDetailResultLoadTask extends BaseAsyncTask {

    final QuizDetailResultActivity activity;

    QuizDetailResultLoadTask(QuizDetailResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {
        // A teacher requests the member-specific result, which also needs quizDetail.userId.
        if (activity.classInfo.isTeacher) {
            return activity.api.getTopicResultHtml(
                    activity.topics.get(activity.position).questionId, activity.quizDetail.userId);
        } else {
            // A non-teacher request sends only the question id of the topic at the current
            // position.
            return activity.api.getTopicResultHtml(activity.topics.get(activity.position).questionId);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        final QuestionOptionsResponse optionRep = (QuestionOptionsResponse) result;
        if (optionRep.isSuccess()) {
            // The page listener reuses this cache when the same topic is selected again, so the
            // request is not repeated.
            activity.positionLabels.put(activity.position, optionRep.htmlContent);
            // On success the loading dialog is not dismissed here; only the failure branch
            // dismisses it.
            activity.webView.loadDataWithBaseURL(null, optionRep.htmlContent,
                    "text/html", "utf-8", null);
        } else {
            activity.dismissDialogs();
            // Code 1101 shows a toast and finishes with RESULT_OK and has_changed set to true, so
            // the calling screen is told the data changed.
            if (optionRep.getResultCode() == 1101) {
                ToastUtil.showResource(R.string.quiz_topic_result_error);
                Intent broadIntent = new Intent();
                broadIntent.putExtra("has_changed", true);
                activity.setResult(Activity.RESULT_OK, broadIntent);
                activity.finish();
            } else {
                activity.loadNotDownloaded();
                activity.handleResultCode(optionRep.getResultCode());
            }
        }
    }

}
