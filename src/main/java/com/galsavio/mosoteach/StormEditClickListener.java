package com.galsavio.mosoteach;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import app.util.DateFormatUtils;
import app.util.ToastUtil;

/**
 * Single click handler for the storm edit screen that dispatches on view id. It handles back,
 * submit, title, group, stem, auto end, experience value and release time actions. Stem and
 * experience edits only open while interaction.status is "INIT"; otherwise a toast is shown. The
 * done button accepts fallbackDate only when it is at least five minutes ahead and otherwise calls
 * showTimeDialog. The picker is hidden on both paths.
 */
class StormEditClickListener implements View.OnClickListener {
    final IAStormEditActivity activity;

    StormEditClickListener(IAStormEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                activity.handleBack();
                break;
            case R.id.title_action_id:
                activity.submitOrUpload();
                break;
            case R.id.stormEdit_vTitle_id:
                activity.openTitleEditor();
                break;
            case R.id.stormEdit_group_id:
                activity.openGroupPicker();
                break;
            case R.id.ia_storm_stem_layout_id:
                // Only an interaction still in "INIT" status may have its stem changed.
                if (!"INIT".equals(activity.interaction.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    return;
                }
                activity.openStemEditor();
                break;
            case R.id.stormEdit_if_auto_end_rl:

                // planDuration is reset on every toggle, whether auto end is being turned on or
                // off.
                activity.interaction.planDuration = 0;

                // With autoEnd "N", auto end is turned on and the picker opens. Any other value
                // turns it off and clears the saved text, so the cancel paths then see it as
                // empty.
                if (TextUtils.equals("N", activity.interaction.autoEnd)) {
                    activity.enableAutoEnd();
                    activity.showReleaseTime();
                } else {
                    activity.disableAutoEnd();
                    activity.hideAutoLength();
                    activity.interaction.autoEndTimeText = null;
                }
                break;
            case R.id.stormEdit_question_auto_length_tv:
                activity.showReleaseTime();
                break;
            case R.id.stormEdit_exp_id:
                if (!"INIT".equals(activity.interaction.status)) {
                    ToastUtil.showResource(R.string.not_init_do_not_edit);
                    return;
                }
                // Starts ChooseExpValueActivity with the current score and a range of 0 to 5. The
                // result returns under request code 3.
                Intent intent = new Intent(activity, ChooseExpValueActivity.class);
                int expValue = activity.interaction.score;
                intent.putExtra("text", expValue);
                intent.putExtra("minSize", 0);
                intent.putExtra("maxSize", 5);
                activity.startActivityForResult(intent, 3);
                break;

            case R.id.res_set_time_cancle:
                // Cancel keeps an end time that is already set. Auto end reverts to off only when
                // no time exists.
                if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
                    activity.disableAutoEnd();
                    activity.hideAutoLength();
                }
                activity.hideReleaseTime();
                break;
            case R.id.res_set_time_done:
                // Seconds from now to the picked time. Anything under 300 is rejected, including a
                // past time; e.g. picking 4 minutes ahead gives 240 and calls showTimeDialog.
                long second = (activity.fallbackDate.getTime() - new Date().getTime()) / 1000;
                if (second < 5 * 60) {
                    activity.showTimeDialog();
                } else {
                    // These are the same steps DateConfirmListener performs when the time dialog
                    // is confirmed.
                    activity.releaseDate = activity.fallbackDate;
                    activity.interaction.autoEnd = "Y";
                    activity.interaction.autoEndTimeText = DateFormatUtils.formatDateTime(activity.releaseDate);
                    if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
                        activity.hideAutoLength();
                        activity.disableAutoEnd();
                    } else {
                        activity.showAutoLength();
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(activity.fallbackDate);
                    // Same pattern as in DateConfirmListener: month, day, the weekday name and
                    // 24-hour time.
                    activity.autoLengthView.setRightText(DateFormat.format("MM月dd日 EEEE HH:mm", calendar));
                }
                // Runs after both branches, so the picker closes even when showTimeDialog was
                // called.
                activity.hideReleaseTime();
                break;

        }
    }
}
