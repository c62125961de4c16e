/*
 * Exchanges teacher score for one bean id on a background thread and applies the outcome to the
 * owning exchange activity. The result is cast to TeacherScoreParser, and its score totals are
 * copied onto the activity's current user before branching. On success the activity finishes with
 * RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.widget.Toast;

import app.response.TeacherScoreParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 * 兑换蓝豆任务
 * 
 */
class BlueBeanExchangeTask extends BaseAsyncTask {

    final BlueBeanExchangeActivity activity;

    final int beanId;

    BlueBeanExchangeTask(BlueBeanExchangeActivity activity, int beanId) {
        this.activity = activity;
        this.beanId = beanId;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Runs off the UI thread; the response returned here is what onPostExecute receives.
        return activity.mDataManager.exchangeTeacherScore(beanId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        TeacherScoreParser response = (TeacherScoreParser) result;
        // The totals are copied even on failure, so the shortfall message below uses the server's
        // latest figures.
        activity.currentUserBean.teacherScore = response.teacherScore;
        activity.currentUserBean.teacherScoreUsed = response.teacherScoreUsed;
        if (response.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            switch (response.getResultCode()) {
            // Code 1101 shows the available balance, teacherScore minus teacherScoreUsed; for
            // example, 30 - 25 shows 5. handleResultCode still runs afterwards for every failure
            // code.
            case 1101:
                activity.showTeacherScore();
                int availableBean = activity.currentUserBean.teacherScore
                        - activity.currentUserBean.teacherScoreUsed;
                String message = activity.getString(R.string.teacher_score_not_enough,
                        availableBean);
                ToastUtil.showWithDuration(message, Toast.LENGTH_SHORT);
                break;
            }
            activity.handleResultCode(response.getResultCode());
        }
    }
}
