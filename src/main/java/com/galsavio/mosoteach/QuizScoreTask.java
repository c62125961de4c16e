/*
 * Hands in the quiz on a background thread and reports the score. On success it shows a best-score
 * or not-best-score message that opens the result through openResultListener, using a titled
 * time-out dialog when restSeconds is 0. On failure it maps known result codes to quiz dialogs and
 * passes any other code to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.response.ScoreResponse;
import com.galsavio.base.BaseAsyncTask;

class QuizScoreTask extends BaseAsyncTask {
    final QuizDoingActivity activity;
    final String quizCode;

    QuizScoreTask(QuizDoingActivity activity, String quizCode) {
        this.activity = activity;
        this.quizCode = quizCode;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The quiz is marked finished before the request so that the countdown handler does not
        // submit again if it reaches zero while this call is running.
        activity.finished = true;
        return activity.session.handInQuiz(quizCode);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        ScoreResponse response = (ScoreResponse) result;
        if (response.isSuccess()) {
            activity.viewAnswerTime = response.viewAnswerTime;
            // A score equal to the best counts as best: score 80 with bestScore 80 takes this
            // branch, while 75 with 80 takes the other one and shows both numbers.
            if (response.score >= response.bestScore) {
                if (activity.restSeconds == 0) {
                    activity.showTitledDialog(activity.getString(R.string.quiz_best_score, response.score),
                            activity.openResultListener, activity.getString(R.string.quiz_time_out));
                } else {
                    activity.showMessage(activity.getString(R.string.quiz_best_score, response.score),
                            activity.openResultListener);
                }
            } else {
                if (activity.restSeconds == 0) {
                    activity.showTitledDialog(
                            activity.getString(R.string.quiz_not_best_score, response.score, response.bestScore),
                            activity.openResultListener, activity.getString(R.string.quiz_time_out));
                } else {
                    activity.showMessage(
                            activity.getString(R.string.quiz_not_best_score, response.score, response.bestScore),
                            activity.openResultListener);
                }
            }
        } else {
            // The flag is cleared again on failure so that a later submission, by hand or by the
            // countdown, is not blocked.
            activity.finished = false;
            switch (response.getResultCode()) {
                case 1101:// 已经考试结束
                    activity.showQuizDialog(R.array.quiz_already_end_array);
                    break;
                case 1102:// 不正确的交卷
                    activity.showQuizDialog(R.array.quiz_incorrect_hand_in_array);
                    break;
                case 1103:// 不存在的问题
                    activity.showQuizDialog(R.array.quiz_not_topic_array);
                    break;
                case 1104:// 答题时间超时
                    activity.showQuizDialog(R.array.quiz_answer_time_out_array);
                    break;
                default:
                    activity.handleResultCode(response.getResultCode());
                    break;
            }
        }
    }
}
