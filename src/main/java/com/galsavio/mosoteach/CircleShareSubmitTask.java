/*
 * Shares an item to the selected circles in the background, with a loading dialog from start to
 * finish. The request sends the activity's action, a type string, the bean id, the share text, the
 * circle ids and the price input with spaces removed. Success shows a toast, returns RESULT_OK and
 * closes the activity. On failure the result code picks the message: failed circle names for 1101
 * and 1102, a deleted or ended message chosen by action for 1103 and 1104, a fixed message for
 * 1105, and the activity's handler for any other code.
 */
package com.galsavio.mosoteach;

import android.app.Activity;

import java.util.ArrayList;

import app.response.FailedCircleParser;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CircleBean;

/**
 * 分享提交的任务
 * 
 * 
 */
class CircleShareSubmitTask extends BaseAsyncTask {
    final CircleShareActivity activity;

    CircleShareSubmitTask(CircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // When an activity bean is set, its type (STORM, VOTE, QUIZ...) overwrites searchText and
        // is sent as the second argument.
        if (null != activity.activityBean) {
            activity.searchText = activity.activityBean.type;
        }
        // Example: a price input of "1 0" is sent as "10".
        return this.activity.shareService.shareCcToCircle(
                    activity.action, 
                    activity.searchText, 
                    activity.beanId,
                    activity.shareText.getText().toString(), 
                    activity.circleIds,
                    activity.quotePayNumInput.getText().toString().replaceAll(" ", ""));
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        FailedCircleParser response = (FailedCircleParser) result;
        if (response.isSuccess()) {

            ToastUtil.showResource(R.string.release_succeed);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {
            ArrayList<String> failedNames = new ArrayList<String>();

            // failedCircles may be null or empty; the name list then stays empty, and the 1101 and
            // 1102 cases show no toast.
            if (response.failedCircles != null && response.failedCircles.size() > 0) {
                for (CircleBean bean : response.failedCircles) {
                    failedNames.add(bean.name);
                }
            }

            switch (response.getResultCode()) {
            case 1101:
                if (failedNames.size() > 0) {
                    String joinNames = activity.joinCircleIds(failedNames);
                    ToastUtil.showWithDuration(String.format(
                            BaseUtils.getAppString(R.string.failed_circle_txt)
                            , joinNames), 1000);
                }
                break;
            case 1102:
                if (failedNames.size() > 0) {
                    String joinNames = activity.joinCircleIds(failedNames);
                    ToastUtil.showWithDuration(String.format(
                            BaseUtils.getAppString(R.string.failed_circle_no_write_txt)
                            , joinNames), 1000);
                }
                break;
            case 1103:

                // "HWR", "ACT" and "RES" each pick their own deleted message; any other action
                // gets no toast for 1103.
                if ("HWR".equals(activity.action)) {
                    ToastUtil.showResource(R.string.share_hw_delete);
                } else if ("ACT".equals(activity.action)) {
                    ToastUtil.showResource(R.string.share_act_delete);
                } else if ("RES".equals(activity.action)) {
                    ToastUtil.showResource(R.string.share_res_delete);
                }
                break;
            case 1104:
                // Only "HWR" and "ACT" have an ended message, so a "RES" share with 1104 shows
                // nothing.
                if ("HWR".equals(activity.action)) {
                    ToastUtil.showResource(R.string.share_hw_end);
                } else if ("ACT".equals(activity.action)) {
                    ToastUtil.showResource(R.string.share_act_end);
                }
                break;
            case 1105:
                ToastUtil.showResource(R.string.hw_no_result);
                break;
            default:
                // Codes without a case here, including any outside 1101 to 1105, are left to the
                // activity's shared handler.
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }

}
