/*
 * Routes taps on the student homework screen's title bar, group list, answer area, attachment and
 * recording controls to HomeWorkActivity. Most cases call a single activity method; the submit and
 * cancel-upload cases depend on whether an upload task is active.
 */
package com.galsavio.mosoteach;

import android.view.View;

class HomeWorkClickListener implements View.OnClickListener {

    final HomeWorkActivity activity;

    HomeWorkClickListener(HomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // Without a title action text the screen simply closes; otherwise handleBack
                // decides.
                if (activity.titleActionText == null) {
                    activity.finish();
                } else {
                    activity.handleBack();
                }
                break;
            case R.id.title_action_id:
                // Submitting does nothing when checkNetwork() reports no network.
                if (!activity.checkNetwork()) {
                    break;
                }
                // During an upload, the attachment list opens if submitResult already has an
                // uploaded attachment; otherwise submission with attachments starts.
                if (activity.uploadTask != null) {
                    if (activity.hasUploadedAttachment(activity.submitResult)) {
                        activity.openAttachmentList();
                    } else {
                        activity.submitWithAttachments(activity.submitResult);
                    }
                } else {
                    activity.onSubmitClick();
                }
                break;
            case R.id.hw_group_number_image_id:
                // teamListHidden decides whether this tap shows or hides the team list.
                if (activity.teamListHidden) {
                    activity.showTeamList(activity.groupNumberButton);
                } else {
                    activity.hideTeamList();
                }
                break;
            case R.id.hw_detail_layout_id:
                activity.openHomeworkDetail();
                break;
            case R.id.begin_hw_button_id:
                activity.initAnswerLayout();
                break;
            case R.id.edit_record_text_id:
                activity.openEditRecord();
                break;
            case R.id.do_hw_attachment_add_id:
                activity.showChooseDialog();
                activity.hideKeyboard();
                break;
            case R.id.hw_group_member_number_id:
                // The member count forwards its tap to the group button, so both behave alike.
                activity.groupNumberButton.performClick();
                break;
            case R.id.student_record_cancel_iv_id:
                activity.cancelRecord();
                break;
            case R.id.cancel_upload_attachment_text_id:
                // Only an active upload can be cancelled; the button is greyed and disabled before
                // cancelUpload() so it cannot be tapped twice.
                if (activity.uploadTask != null){
                    // 先把按钮置为“取消中”且不可点，再取消上传
                    activity.cancelUploadText.setText(activity.getString(R.string.canceling_attachment_text));
                    activity.cancelUploadText.setBackgroundResource(R.color.hint_text_color);
                    activity.cancelUploadText.setEnabled(false);
                    activity.uploadTask.cancelUpload();
                }
                break;
            default:
                break;
        }
    }

}
