/*
 * Enables the confirm button only for a usable team count. Empty text or a count above totalCount
 * disables and greys it; any other value enables it with the group selector background.
 */
package com.galsavio.mosoteach;

import android.text.Editable;

import app.util.BaseUtils;

import com.galsavio.base.BaseTextWatcher;

/*
 * 功能：输入框组数监听
 */
class PartitionTeamCountWatcher extends BaseTextWatcher
{
    final HWPartitionTeamActivity activity;

    /**
     * 创建 新实例
     */
    PartitionTeamCountWatcher(HWPartitionTeamActivity hwPartitionTeamActivity)
    {
        activity = hwPartitionTeamActivity;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // With totalCount 30, both 0 and 30 enable the button and 31 disables it. Zero is then
        // refused by PartitionTeamCountConfirmListener.
        if (s.length() == 0 ||
            (Integer.parseInt(s.toString()) > 0 && Integer.parseInt(s.toString()) > activity.totalCount))
        {
            activity.confirmButton.setEnabled(false);
            activity.confirmButton.setBackgroundResource(R.color.bg_white_ffffff);
            activity.confirmButton.setTextColor(BaseUtils.getAppColor(R.color.bg_gray_c9c9c9));
        }
        else
        {
            activity.confirmButton.setEnabled(true);
            activity.confirmButton.setClickable(true);
            activity.confirmButton.setBackgroundResource(R.drawable.hw_set_group_selector);
            activity.confirmButton.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        }
    }
}
