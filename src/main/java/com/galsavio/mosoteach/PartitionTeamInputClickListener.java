/*
 * Closes the number input on the partition screen. It hides the keyboard, removes the input view,
 * shows the partition option groups and plan layout, then adjusts the current mode. Mode 3 falls
 * back to the previous mode when its description is empty. Modes 4 and 5 choose between the
 * team-count and member-count views depending on which of the two text fields holds a value.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*
 * 功能：输入人数,组数的点击事件
 */
class PartitionTeamInputClickListener implements View.OnClickListener
{
    final HWPartitionTeamActivity activity;

    /**
     * 创建 新实例
     */
    PartitionTeamInputClickListener(HWPartitionTeamActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The InputMethodManager is stored in the activity's field, which
        // PartitionTeamCountConfirmListener also assigns.
        activity.inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputNumberEditText.getWindowToken(), 0);
        activity.removeInputView();
        //随机,无,预制的点击事件
        activity.setViewVisibility(activity.noPartitionGroup, View.VISIBLE);
        activity.setViewVisibility(activity.randomPartitionGroup, View.VISIBLE);
        activity.setViewVisibility(activity.offlinePartitionGroup, View.VISIBLE);
        //设置计划按钮
        activity.setViewVisibility(activity.teamPlanLayout, View.VISIBLE);
        if (activity.currentMode == 3)
        {
            // With no description text the mode is not kept and restorePreviousMode runs.
            if (activity.downlineDescriptionTv.getText().length() == 0)
            {
                activity.restorePreviousMode();
            }
        }
        else if (activity.currentMode == 4
                 || activity.currentMode == 5)
        {
            // When neither value is set, both group-number views are hidden.
            if (TextUtils.isEmpty(activity.setPersonNumTv.getText()) && TextUtils.isEmpty(activity.setGroupNumTv.getText()))
            {
                activity.setViewVisibility(activity.setGroupNumberMaxView, View.GONE);
                activity.setViewVisibility(activity.setGroupNumberView, View.GONE);
            }
            //若组数不为空,人数为空
            else if (!TextUtils.isEmpty(activity.setGroupNumTv.getText()) && TextUtils.isEmpty(activity.setPersonNumTv.getText()))
            {
                activity.showTeamCountViews();
            }
            //若人数不为空,组数为空
            else if (!TextUtils.isEmpty(activity.setPersonNumTv.getText()) && TextUtils.isEmpty(activity.setGroupNumTv.getText()))
            {
                activity.showMemberCountViews();
            }
            else
            {
                // When both are set, mode 4 keeps the team count and clears the member count, and
                // mode 5 does the reverse, so only one value remains.
                if (activity.currentMode == 4)
                {
                    activity.showTeamCountViews();
                    activity.setPersonNumTv.setText(null);
                }
                else
                {
                    activity.showMemberCountViews();
                    activity.setGroupNumTv.setText(null);
                }
            }
        }
        
    }
}
