/*
 * Dispatches taps on HWEvaluateActivity by view id: back and submit, the anonymity and
 * allow-appraise toggles, the appraiser mode tabs, the minimum picker, and adding or removing
 * score point rows. Point rows live in addScorePointLayout with their editors in pointEditors, and
 * the add row shows only while pointCount is under 5. The bottom list of recommended points and
 * the bottom description swap visibility as rows are added or the list is closed.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.util.BaseUtils;
import app.util.LogUtil;

class HWEvaluateClickListener implements View.OnClickListener {

    final HWEvaluateActivity activity;

    HWEvaluateClickListener(HWEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id: {
                activity.closeActivity();
                break;
            }
            case R.id.title_action_id: {
                activity.submitResult();
                break;
            }
            case R.id.introduction_back_iv: {
                activity.dismissIntroductionPopup();
                break;
            }
            case R.id.appraise_anonymity_flag: {
                // Each tap flips anonymity and sets the icon, help text and text colour to match,
                // so the flag and the views always agree.
                if (!activity.anonymity) {
                    activity.anonymityFlag.setImageResource(R.drawable.setting_selected);
                    activity.anonymity = true;
                    activity.anonymityHelp.setText(BaseUtils.getAppString(R.string.appraise_on_anonymity_help_with_virson));
                    activity.anonymityHelp.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
                } else {
                    activity.anonymityFlag.setImageResource(R.drawable.setting_unselected);
                    activity.anonymity = false;
                    activity.anonymityHelp.setText(BaseUtils.getAppString(R.string.appraise_on_anonymity_help));
                    activity.anonymityHelp.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
                }
                break;
            }
            case R.id.bottom_del_iv: {
                // Closing the bottom panel hides the recommended list, brings back the
                // description, and offers the add row again if another point fits.
                activity.rotateDeleteButton(view);
                activity.bottomList.setVisibility(View.GONE);
                activity.bottomDescription.setVisibility(View.VISIBLE);
                if (activity.pointCount < 5) {
                    activity.addEvaluateLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.top_del_iv: {
                LogUtil.verbose(activity.getLocalClassName(), "topDel onClick()");
                // The only remaining point row is never removed; the tap just resets the rotation.
                if (activity.pointCount == 1) {
                    activity.resetRotation();
                    break;
                }
                // The delete icon's parent is the whole row, so its editor and the row are removed
                // together and pointCount drops by one. For example, going from 5 to 4 brings the
                // add row back.
                View parent = (View) view.getParent();
                EditText editText = (EditText) parent.findViewById(R.id.type_view);
                activity.pointEditors.remove(editText);
                activity.addScorePointLayout.removeView(parent);
                activity.pointCount--;
                if (activity.pointCount < 5 && activity.addEvaluateLayout.getVisibility() == View.GONE) {
                    activity.addEvaluateLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.teacher_evaluate: {
                activity.showTeacherMode();
                break;
            }
            case R.id.appoint_student_evaluate: {
                activity.showAppraiserMode();
                break;
            }
            case R.id.each_other_evaluate: {
                activity.showEachOtherMode();
                // Peer appraisal also checks the total point after the mode switch.
                activity.ensureTotalPoint();
                break;
            }
            case R.id.allow_appraise_flag: {
                if (!activity.allowAppraise) {
                    // Same toggle pattern as anonymity: the flag and its icon are flipped
                    // together.
                    activity.allowAppraiseFlag.setImageResource(R.drawable.setting_selected);
                    activity.allowAppraise = true;
                } else {
                    activity.allowAppraiseFlag.setImageResource(R.drawable.setting_unselected);
                    activity.allowAppraise = false;
                }
                break;
            }
            case R.id.appraise_minimum: {
                Intent intent = new Intent(activity, AppraiseMinimumActivity.class);
                // The current minimum, extra score and plan flag go to the picker; its result
                // returns under REQUEST_PLAN_SETTING.
                intent.putExtra("minimum", activity.minimumAppraiseNum);
                intent.putExtra("extraScore", activity.extraScore);
                intent.putExtra("planFlag", activity.planFlag);
                activity.startActivityForResult(intent, HWEvaluateActivity.REQUEST_PLAN_SETTING);
                break;
            }
            case R.id.add_evaluate_rl: {
                // deleteRotated is the flag HWEvaluateScrollListener checks before collapsing the
                // panel on scroll.
                activity.deleteRotated = true;
                activity.hideKeyboard();
                activity.bottomList.setVisibility(View.VISIBLE);
                activity.addPointView();
                // Once the fifth point exists, or whenever recommended points are available, the
                // add row and the description are hidden.
                if (activity.pointCount >= 5 || !activity.recommendedPoints.isEmpty()) {
                    activity.addEvaluateLayout.setVisibility(View.GONE);
                    activity.bottomDescription.setVisibility(View.GONE);
                }
                // Message 1 is posted to the activity's handler 100 ms later, after the new row
                // has been added.
                activity.handler.sendEmptyMessageDelayed(1, 100);
                break;
            }
            case R.id.bottom_description: {
                activity.showIntroduction(view);
                break;
            }
        }
    }

}
