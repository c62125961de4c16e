/*
 * Confirms a typed team count. A value that parses to 0 shows a toast asking for a non-zero
 * integer. Any other value sets divideType to TEAM_COUNT, disables the button, hides the keyboard,
 * removes the input view, shows the partition options and plan layout again, and applies the
 * input.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.ToastUtil;

/*
 * 功能：确定设置组数
 */
class PartitionTeamCountConfirmListener implements View.OnClickListener
{
    final HWPartitionTeamActivity activity;

    /**
     * 创建 新实例
     */
    PartitionTeamCountConfirmListener(HWPartitionTeamActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The check parses the text, so 00 also counts as zero.
        if (activity.inputNumberEditText.getText().equals("0") || Integer.parseInt(activity.inputNumberEditText.getText().toString()) == 0)
        {
            ToastUtil.show("请重新输入不为0的整数");
        }
        else
        {
            activity.divideType = "TEAM_COUNT";
            // Disabling v stops a second tap from confirming the same count.
            v.setEnabled(false);
            activity.inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            activity.inputMethodManager.hideSoftInputFromWindow(activity.inputNumberEditText.getWindowToken(), 0);  
            activity.removeInputView();
            activity.setViewVisibility(activity.noPartitionGroup, View.VISIBLE);
            activity.setViewVisibility(activity.randomPartitionGroup, View.VISIBLE);
            activity.setViewVisibility(activity.offlinePartitionGroup, View.VISIBLE);
            activity.setViewVisibility(activity.teamPlanLayout, View.VISIBLE);
            activity.applyInputValue();
        }
    }
}
