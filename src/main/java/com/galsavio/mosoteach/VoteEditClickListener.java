package com.galsavio.mosoteach;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.galsavio.bean.Interaction;

import java.util.Calendar;
import java.util.Date;

import app.util.DateFormatUtils;
import app.util.ToastUtil;

/**
 * Dispatches every click on the vote editor. It covers title and save, topic chips, editor and
 * picker launches, the answer-time and auto-end switches, the base-info panel, adding topics and
 * the release-time picker's cancel and done buttons. Experience value and answer time can only
 * change while the interaction's status is "INIT".
 */
final class VoteEditClickListener implements View.OnClickListener {

    final IAVoteEditActivity activity;

    VoteEditClickListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                activity.handleBack();
                break;
            case R.id.title_action_id:
                activity.save();
                break;
            case R.id.topic_number_id:
                TextView textView = (TextView) v;
                int page = Integer.valueOf(textView.getText().toString());
                activity.viewPager.setCurrentItem(page - 1, true);
                break;
            case R.id.voteEdit_vTitle_id:
                activity.openTitleEditor();
                break;
            case R.id.voteEdit_group_id:
                activity.openGroupPicker();
                break;
            case R.id.voteEdit_exp_id:
                // Outside "INIT" the tap only shows a toast and returns early.
                if (!"INIT".equals(activity.interaction.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    return;
                }
                Intent intent = new Intent(activity, ChooseExpValueActivity.class);
                intent.putExtra("text", activity.interaction.score);
                intent.putExtra("minSize", 0);
                intent.putExtra("maxSize", 5);
                // The picker gets the current score and a range of 0 to 5, and request code 6
                // identifies its result.
                activity.startActivityForResult(intent, 6);
                break;
            case R.id.view_answer_time_layout:
                if (!"INIT".equals(activity.interaction.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    return;
                }
                // The flag and its icon are flipped together so they always agree.
                if (activity.answerTimeEnabled) {
                    activity.answerTimeIcon.setImageResource(R.drawable.setting_unselected);
                    activity.answerTimeEnabled = false;
                } else {
                    activity.answerTimeIcon.setImageResource(R.drawable.setting_selected);
                    activity.answerTimeEnabled = true;
                }
                break;
            case R.id.voteEdit_if_auto_end_rl:
                // The planned duration is reset whichever way auto-end is switched.
                activity.interaction.planDuration = 0;
                // Only "N" turns auto-end on; any other value, including "Y", switches it off and
                // drops the chosen end time.
                if (TextUtils.equals("N", activity.interaction.autoEnd)) {
                    activity.enableAutoEnd();
                    activity.showAutoLengthPicker();
                } else {
                    activity.disableAutoEnd();
                    activity.hideAutoLength();
                    activity.interaction.autoEndTimeText = null;
                }
                break;
            case R.id.voteEdit_auto_length_tv:
                activity.showAutoLengthPicker();
                break;
            case R.id.voteEdit_setup_baseInfo_tv:
                activity.slideForward();
                // 备份一份interaction基本信息
                activity.originalInteraction = new Interaction();
                // Only these six base fields are copied into the fresh Interaction; all its other
                // fields keep their defaults.
                activity.originalInteraction.title = activity.interaction.title;
                activity.originalInteraction.groupName = activity.interaction.groupName;
                activity.originalInteraction.score = activity.interaction.score;
                activity.originalInteraction.autoEnd = activity.interaction.autoEnd;
                activity.originalInteraction.planDuration = activity.interaction.planDuration;
                activity.originalInteraction.viewAnswerTimeText = activity.interaction.viewAnswerTimeText;
                break;
            case R.id.voteEdit_addBtn_id:
                activity.addTopicAnimated();
                break;
            case R.id.res_set_time_cancle:
                // Cancelling with no end time confirmed switches auto-end back off, while an
                // earlier confirmed time is kept.
                if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
                    activity.disableAutoEnd();
                    activity.hideAutoLength();
                }
                activity.hideReleaseTimePicker();
                break;
            case R.id.res_set_time_done:
                // Seconds from now to the picked time; for a pick four minutes ahead this gives
                // 240.
                long timeDiff = (activity.startDate.getTime() - new Date().getTime()) / 1000;
                // Anything under five minutes ahead, including past times (negative values), shows
                // the interval dialog and leaves the earlier setting unchanged.
                if (timeDiff < 300) {
                    activity.showIntervalDialog();
                } else {
                    // These steps match VoteEditTimeConfirmListener, applied here only after the
                    // five-minute check passes.
                    activity.endDate = activity.startDate;
                    activity.interaction.autoEnd = "Y";
                    activity.interaction.autoEndTimeText = DateFormatUtils.formatDateTime(activity.endDate);
                    // An empty formatted time switches auto-end back off instead of showing an
                    // empty row.
                    if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
                        activity.hideAutoLength();
                        activity.disableAutoEnd();
                    } else {
                        activity.showAutoLength();
                    }
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(activity.startDate);
                    CharSequence s = DateFormat.format("MM月dd日 EEEE HH:mm", cal);
                    activity.autoLengthView.setRightText(s);
                }
                // The picker closes after both outcomes.
                activity.hideReleaseTimePicker();
                break;
            default:
                break;
        }
    }

}
