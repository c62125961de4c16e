/*
 * Loads a quiz result in the background and fills the result screen's score, duration and question
 * list. The loading dialog is shown before the fetch. A teacher fetches the chosen student's
 * result by interaction id and userId, and anyone else fetches their own result by quiz id.
 * Afterwards the task dismisses dialogs, stops the refresh spinner, and then either updates the
 * views or opens the error layout.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.util.DateFormatUtils;
import app.util.ToastUtil;
import app.response.ExamDetailResponse;

class QuizStudentResultLoadTask extends BaseAsyncTask {

    final QuizStudentResultActivity activity;

    QuizStudentResultLoadTask(QuizStudentResultActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {

        if (activity.classInfo.isTeacher) {
            return activity.quizRepository.getResult(activity.interactionId, activity.teacherResult.userId);
        } else {
            return activity.quizRepository.getResult(activity.quizInfo.id);
        }
    }

    @Override
    protected void onPostExecute(Object o) {

        activity.dismissDialogs();

        activity.stopRefreshing();
        ExamDetailResponse response = (ExamDetailResponse) o;

        if (response.isSuccess()) {

            // 成功就把出错页面隐藏掉。
            activity.errorLayout.setVisibility(View.GONE);

            // A negative userScore shows "-" instead of a number.
            if (response.userScore >= 0) {
                activity.scoreTv.setText(String.valueOf(response.userScore));
            } else {
                activity.scoreTv.setText("-");
            }
            activity.durationTv.setText(DateFormatUtils.formatMinutesCompact(response.userDuration));
            // resultItems is emptied and refilled in place and the adapter is then notified. The
            // same list object is what row taps pass on to the detail screen.
            activity.resultItems.clear();
            activity.resultItems.addAll(response.questions);

            // 通知刷新界面。
            activity.resultAdapter.notifyDataSetChanged();
        } else {
            // 失败就把出错页面打开。
            activity.errorLayout.setVisibility(View.VISIBLE);

            switch (response.getResultCode()) {
                // Result code 1101 shows an error toast and closes the screen. Every other failure
                // code goes to handleResultCode, with the error layout already visible.
                case 1101: {
                    ToastUtil.showResource(R.string.quiz_topic_result_error);
                    activity.finish();
                    break;
                }
                default: {
                    activity.handleResultCode(response.getResultCode());
                }
            }
        }
    }
}
