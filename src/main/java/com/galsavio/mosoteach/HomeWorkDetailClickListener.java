/*
 * Routes taps on the homework detail editor's back, done, add-attachment and recording-cancel
 * controls to HomeWorkDetailActivity.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.util.ToastUtil;

class HomeWorkDetailClickListener implements View.OnClickListener {

    final HomeWorkDetailActivity activity;

    HomeWorkDetailClickListener(HomeWorkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                activity.handleBackPress();
                break;
            case R.id.title_action_id:
                // The text is trimmed and stored before the length check; overlong text shows a
                // toast and the screen stays open.
                activity.detailText = activity.detailInput.getText().toString().trim();
                if (!activity.isTextTooLong(activity.detailText)) {
                    activity.finishWithResult(activity.detailText);
                } else {
                    ToastUtil.showResource(R.string.hw_details_more_content);
                }
                break;
            case R.id.attachment_add_pic:
                activity.showAttachmentMenu();
                activity.hideKeyboard();
                break;
            case R.id.record_cancel_iv_id:
                activity.cancelRecording();
                break;
            default:
                break;
        }
    }

}
