/*
 * Routes taps on HWEditActivity's views by id: back, submit, the editors for title, group,
 * experience, details, partition and evaluation, and the auto-end time controls. Submit first
 * checks the shared static homework for peer appraisal that cannot work, then calls
 * checkMembersAndSubmit. The four task editors are blocked once the status is in progress,
 * appraising or ended. The time controls move between the time switch, the release time picker and
 * its cancel and done buttons, and write autoEnd and autoEndTime on the homework.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import app.util.DateFormatUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.Calendar;
import java.util.Date;

class HWEditClickListener implements View.OnClickListener {

    final HWEditActivity activity;

    HWEditClickListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id: {
                activity.onBackRequested();
                break;
            }
            case R.id.title_action_id: {
                // Team mode is any teamType other than NO. With teamCount 1 only the message
                // dialog is shown and nothing is submitted.
                if ("EACH_OTHER".equals(HWEditActivity.homework.appraiseType) &&
                        !"NO".equals(HWEditActivity.homework.team.teamType) && HWEditActivity.homework.team.teamCount == 1) {
                    // 分小组互评至少需要两个组才能选择
                    activity.showMessageDialog(R.string.appraise_team_error);
                    break;
                }

                // Without teams, a single member only asks for confirmation. Confirming still
                // submits through HWEditSubmitListener.
                if ("EACH_OTHER".equals(HWEditActivity.homework.appraiseType) &&
                        "NO".equals(HWEditActivity.homework.team.teamType) && HWEditActivity.homework.team.memberCount == 1) {
                    activity.showDialogNegative(R.array.hw_onlyone_member, new HWEditSubmitListener(this));
                    break;
                }
                // Every other case, including peer appraisal with two or more teams or members,
                // goes straight to the member check and submit.
                activity.checkMembersAndSubmit();
                break;
            }
            case R.id.homework_title_id: {
                activity.openTitleEditor();
                break;
            }
            case R.id.homework_group_id: {
                activity.openGroupPicker();
                break;
            }
            case R.id.homework_experience_id: {
                // Experience, task details, partition and evaluation share this status guard. Only
                // a homework in none of these three statuses can be edited, so a null status
                // passes.
                if ("IN_PRGRS".equals(HWEditActivity.homework.status) ||
                        "APPRAISEING".equals(HWEditActivity.homework.status) ||
                        "END".equals(HWEditActivity.homework.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    break;
                }
                activity.openExperiencePicker();
                break;
            }
            case R.id.task_id: {
                if ("IN_PRGRS".equals(HWEditActivity.homework.status) ||
                        "APPRAISEING".equals(HWEditActivity.homework.status) ||
                        "END".equals(HWEditActivity.homework.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    break;
                }
                activity.openDetailEditor();
                break;
            }
            case R.id.task_group_id: {
                if ("IN_PRGRS".equals(HWEditActivity.homework.status) ||
                        "APPRAISEING".equals(HWEditActivity.homework.status) ||
                        "END".equals(HWEditActivity.homework.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    break;
                }
                activity.openPartitionEditor();
                break;
            }
            case R.id.task_evaluate_id: {
                if ("IN_PRGRS".equals(HWEditActivity.homework.status) ||
                        "APPRAISEING".equals(HWEditActivity.homework.status) ||
                        "END".equals(HWEditActivity.homework.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    break;
                }
                activity.openEvaluateEditor();
                break;
            }
            case R.id.task_time_id: {
                // Tapping the time switch always clears planDuration and then toggles. With
                // autoEnd N the time is enabled and the picker opens. Any other autoEnd value,
                // null included, disables the time and drops autoEndTime.
                HWEditActivity.homework.planDuration = 0;
                if (TextUtils.equals("N", HWEditActivity.homework.autoEnd)) {
                    activity.setTimeEnabled();
                    activity.showReleaseTimePicker();
                } else {
                    activity.setTimeDisabled();
                    activity.hideShowTime();
                    HWEditActivity.homework.autoEndTime = null;
                }
                break;
            }
            case R.id.show_task_time_id: {
                activity.showReleaseTimePicker();
                break;
            }
            case R.id.res_set_time_cancle: {
                // The text null is treated the same as an empty time. With no saved time,
                // cancelling turns the time row back off before the picker closes.
                if (TextUtils.isEmpty(HWEditActivity.homework.autoEndTime)
                        || "null".equals(HWEditActivity.homework.autoEndTime)) {
                    activity.setTimeDisabled();
                    activity.hideShowTime();
                }
                activity.hideReleaseTimePicker();
                break;
            }
            case R.id.res_set_time_done: {
                // diff is whole seconds from now to the pending time. Below 300 (under five
                // minutes ahead, or already past) the interaction time dialog is shown and nothing
                // is committed here. Example: 4 minutes ahead gives 240 and goes to the dialog; 6
                // minutes gives 360 and is committed.
                long diff = (activity.pendingReleaseTime.getTime() - new Date().getTime()) / 1000L;
                if (diff < 300) {
                    activity.showInteractTimeDialog();
                } else {
                    // Committing sets autoEnd to Y and stores the formatted time. An empty
                    // formatting result hides the row instead of showing it.
                    activity.releaseTime = activity.pendingReleaseTime;
                    HWEditActivity.homework.autoEnd = "Y";
                    HWEditActivity.homework.autoEndTime = DateFormatUtils.formatDateTime(activity.releaseTime);
                    LogUtil.verbose(activity.getLocalClassName(), "interaction.autoEndTime " + HWEditActivity.homework.autoEndTime);
                    if (TextUtils.isEmpty(HWEditActivity.homework.autoEndTime)) {
                        activity.hideShowTime();
                        activity.setTimeDisabled();
                    } else {
                        activity.showShowTime();
                    }

                    Calendar c = Calendar.getInstance();
                    c.setTime(activity.pendingReleaseTime);
                    activity.showTimeText.setText(DateFormat.format("MM\u6708dd\u65e5 EEEE HH:mm", c));
                }
                // The picker closes on both paths, including when the dialog was shown.
                activity.hideReleaseTimePicker();
                break;
            }
        }
    }
}
