package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import app.api.ResponseParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 * Sends a transmitted item in the background behind a loading dialog. Every non-null server answer
 * closes the activity.
 */
class TransmitToCourseTask extends BaseAsyncTask {

    boolean retried = false;
    final String courseIds;
    final String releaseFlag;

    final ForTransmitCCListActivity activity;

    TransmitToCourseTask(ForTransmitCCListActivity activity, String courseIds, String releaseFlag){
        this.activity = activity;
        this.courseIds = courseIds;
        this.releaseFlag = releaseFlag;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        ResponseParser parser = null;
        // Type 11 forwards an interaction with its optional end time, and type 22 forwards resources. Any
        // other type returns null, so onPostExecute only dismisses the dialog.
        if (activity.fromWhere == 11) {
            parser = activity.courseManager.forwardInteraction(activity.transmitIds, courseIds, activity.resourceType, releaseFlag,
                    activity.releaseFlag, activity.releaseTime);
            // when the end time is refused, send again without it
            if (11 == activity.fromWhere && parser.getResultCode() == 2008) {
                // Code 2008 refuses the end time. The end-time fields are cleared on the activity
                // itself, so later sends from this screen also go without one.
                activity.releaseFlag = "N";
                activity.releaseTime = null;
                parser = activity.courseManager.forwardInteraction(activity.transmitIds, courseIds, activity.resourceType, releaseFlag,
                        activity.releaseFlag, activity.releaseTime);
                // After a successful fallback send, onPostExecute also leaves at once.
                retried = true;
            }
        } else if (activity.fromWhere == 22) {
            parser = activity.courseManager.forwardFile(activity.transmitIds, courseIds, releaseFlag);
        }
        return parser;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        if (result != null) {
            ResponseParser parser = ((ResponseParser) result);
            if (parser.isSuccess()) {
                ToastUtil.showResource(R.string.transmit_succeed);
                if (activity.getCallingActivity() != null) {
                    activity.setResult(345);
                }
                if (retried) {
                    activity.finish();
                }
            } else if (1102 == parser.getResultCode()) {
                activity.showFormattedToast(R.string.activity_delete, parser.getResultCode());
                Intent intent = new Intent().putExtra("com.galsavio.mosoteach.number", 2007);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                activity.handleResultCode(parser.getResultCode());
            }
            // Runs for every non-null result, so the screen closes whether the send succeeded or
            // failed.
            activity.finish();
        }
    }
}
