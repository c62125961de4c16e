/*
 * Handles taps in the move-member screen's team list. Position 0 is ignored, and list positions
 * are one past the adapter's indexes. The row at adapter.getCount() + 1 creates a new team; any
 * other row selects an existing one and enables the action.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import app.util.LogUtil;

import com.galsavio.bean.HomeWorkTeamBean;

/*
 * 功能：条目点击事件监听
 */
class MoveMemberTeamItemClickListener implements AdapterView.OnItemClickListener
{
    final HWMoveMemberActivity activity;

    /**
     * 创建 新实例
     */
    MoveMemberTeamItemClickListener(HWMoveMemberActivity hwMoveMemberActivity)
    {
        activity = hwMoveMemberActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        LogUtil.verbose(activity.getLocalClassName(), "position = " + position);
        if (position != 0)
        {
            // For example, with 3 teams the create row is position 4. Tapping it while
            // createTeamView is enabled adds a team titled from team_name with 4, selects index 3,
            // and greys out and disables the create row.
            if (position == (activity.adapter.getCount() + 1))
            {
                if (activity.createTeamView.isEnabled())
                {
                    activity.newTeamCreated = true;
                    HomeWorkTeamBean item = new HomeWorkTeamBean();
                    item.title = activity.getString(R.string.team_name, activity.teams.size() + 1);
                    activity.teams.add(item);
                    activity.adapter.setSelectedPosition(activity.teams.size() - 1);
                    activity.adapter.setItemsAndRefresh(activity.teams);
                    
                    activity.createTeamView.setText(R.string.create_team_hint);
                
                    activity.createTeamView.setTextColor(activity.getResources().getColor(R.color.app_hint_text_color));
                    activity.setViewEnabled(activity.createTeamView, false);
                    activity.enableAction();
                }
            }
            else
            {
                // Position 1 selects the first team at index 0.
                activity.adapter.setSelectedPosition(position - 1);
                activity.adapter.notifyDataSetChanged();
                activity.enableAction();
            }
        }
    }
}
