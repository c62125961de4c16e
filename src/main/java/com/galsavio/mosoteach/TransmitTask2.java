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
class TransmitTask2 extends BaseAsyncTask {

    boolean retried = false;
    final String target;
    final String content;

    final ForTransmitCCListActivity activity;

    TransmitTask2(ForTransmitCCListActivity activity, String target, String content){
        this.activity = activity;
        this.target = target;
        this.content = content;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        ResponseParser parser = null;
        // Type 11 sends to a receiver with optional copies, and type 22 sends a single item. Any
        // other type returns null, so onPostExecute only dismisses the dialog.
        if (activity.transmitType == 11) {
            parser = activity.service.transmit(activity.courseId, target, activity.receiverType, content,
                    activity.ccType, activity.ccIds);
            // without the right to copy, send again without copies
            if (11 == activity.transmitType && parser.getResultCode() == 2008) {
                // Code 2008 means the user lacks the right to copy. The copy fields are cleared on
                // the activity itself, so later sends from this screen also go without copies.
                activity.ccType = "N";
                activity.ccIds = null;
                parser = activity.service.transmit(activity.courseId, target, activity.receiverType, content,
                        activity.ccType, activity.ccIds);
                // After a successful fallback send, onPostExecute also leaves through
                // finishToHomework or finishToCourse.
                retried = true;
            }
        } else if (activity.transmitType == 22) {
            parser = activity.service.transmitSingle(activity.courseId, target, content);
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
                if (activity.hasResult) {
                    activity.setResult(345);
                }
                if (retried) {
                    if ("HOMEWORK".equals(activity.receiverType)) {
                        activity.finishToHomework();
                    } else {
                        activity.finishToCourse();
                    }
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
