/*
 * Fetches one team member's score in the background. A loading dialog is shown first, and
 * doInBackground calls viewHomeworkTeamMember with the homework and the member's userId.
 * onPostExecute closes the dialog, then either fills the name, student number and score views or
 * acts on the result code.
 */
package com.galsavio.mosoteach;

import app.response.StudentScoreResponse;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;

/*
 * 功能：加载成员成绩
 */
class LoadScoreTask extends BaseAsyncTask
{
    final HWMemberDetailActivity activity;

    /**
     * 创建 新实例
     */
    LoadScoreTask(HWMemberDetailActivity hwMemberDetailActivity)
    {
        activity = hwMemberDetailActivity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        return activity.api.viewHomeworkTeamMember(activity.homework, activity.member.userId);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        activity.dismissDialogs();
        StudentScoreResponse response = (StudentScoreResponse)result;
        if (response.isSuccess())
        {
            activity.fullNameView.setText(response.fullName);
            activity.studentNoView.setText(response.studentNo);
            activity.studentScoreView.setText(String.valueOf(response.ccScore));
        }
        else
        {
            switch (response.getResultCode())
            {
                // Code 1002 is dropped with no message, 1101 shows a toast and closes the page,
                // and any other code goes to handleResultCode.
                case 1002:
                    break;
                case 1101:
                    ToastUtil.showResource(R.string.interact_not_inprgrs);
                    activity.finish();
                    break;
                default:
                    activity.handleResultCode(response.getResultCode());
                    break;
            }
        }
    }
}
