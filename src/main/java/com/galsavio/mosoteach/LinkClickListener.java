/*
 * Routes clicks on the link-upload screen to the matching CCResUploadLinkActivity action, chosen
 * by view id. The time picker's confirm and cancel buttons work on the activity's shared
 * releaseDate and timedSet state. LinkDateSetListener rewrites releaseDate as the picker moves,
 * and this class decides whether that time is kept. Other buttons forward to a single activity
 * method each.
 */
package com.galsavio.mosoteach;

import android.view.View;

import java.util.Date;

import app.util.DateFormatUtils;

class LinkClickListener implements View.OnClickListener {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkClickListener(CCResUploadLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            // With unsaved changes, back asks before giving up instead of closing.
            if (activity.modified) {
                activity.confirmGiveUp();
            } else {
                activity.finish();
            }
            break;

        case R.id.resource_upload_btn:
            activity.submit();
            break;

        // Confirm rejects a release time less than five minutes ahead. The millisecond gap is
        // divided by 1000 and compared with 300 seconds. A time 4 minutes out gives 240, which
        // calls editKp. A time 6 minutes out gives 360 and is accepted. A past time gives a
        // negative gap and is rejected too. The integer division truncates, so a gap of 299.9
        // seconds counts as 299.
        case R.id.res_set_time_done:// 确认
            if ((activity.releaseDate.getTime() - new Date().getTime())
                    / 1000 < 5 * 60) {
                // 发布时间过短
                activity.editKp();
            } else {
                activity.timedSet = true;
                // 更改发布时间，设置发布时间可见
                if (!activity.timedSet) {
                    activity.releaseTimeView.setVisibility(View.GONE);
                } else {
                    activity.releaseTimeView.setVisibility(View.VISIBLE);
                    activity.releaseTimeView.setRightText(DateFormatUtils
                            .formatDateMinute(activity.releaseDate));
                }
            }
            // The picker closes in both outcomes, even after a rejected time.
            activity.hideTimePicker();
            break;

        // Cancel falls back to manual release only when no timed release has been confirmed, so a
        // confirmed time stays shown.
        case R.id.res_set_time_cancle:// 取消
            if (!activity.timedSet) {
                // 关闭定时发布设置，手动放出可见
                activity.releaseTimeView.setVisibility(View.GONE);
                activity.setManualRelease();
            }
            activity.hideTimePicker();
            break;

        // From here on each case forwards to one activity method and keeps no local state.
        case R.id.resource_upload_release_tv:
            activity.setNoRestriction();
            break;

        case R.id.resource_upload_no_release_tv:
            activity.setReleaseRestricted();
            break;

        case R.id.resource_release_by_manual:
            activity.setManualRelease();
            break;

        case R.id.resource_upload_timed:
            activity.setTimedRelease();
            break;

        case R.id.resource_upload_link_rl:
            activity.editLink();
            break;

        case R.id.resource_upload_title_rl:
            activity.editTitle();
            break;

        case R.id.resource_upload_learn_req_rl:
            activity.editLearnRequirement();
            break;

        case R.id.resource_upload_kp_rl:
            activity.editKpText();
            break;

        case R.id.resource_upload_exp_rl:
            activity.chooseExpValue();
            break;

        case R.id.resource_upload_type_rl:
            activity.chooseType();
            break;

        case R.id.resource_upload_groupname_rl:
            activity.chooseGroup();
            break;

        case R.id.resource_upload_release_time_mt:
            activity.showReleaseTimeDialog();
            break;

        // Any view id not listed above is ignored.
        default:
            break;
        }
    }

}
