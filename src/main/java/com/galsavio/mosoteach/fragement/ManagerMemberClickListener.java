/*
 * Handles clicks on the team management screen, working on the fragment's shared members list,
 * adapter selection and hasPlaceholder flag. Tapping a row stores its tag index as the selection,
 * and the new-team button appends one placeholder team and selects it. The action button then
 * either closes the screen or starts one of two background tasks, chosen by whether the
 * placeholder row is selected.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import app.util.BaseUtils;

import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;
import java.util.Collections;

// SUPPRESS CHECKSTYLE
class ManagerMemberClickListener implements View.OnClickListener {

    final ManagerMemberFragment fragment;

    ManagerMemberClickListener(ManagerMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
        case R.id.title_back_id :
            fragment.cancelMove();
            break;
        case R.id.title_action_id :
            // A selection of 0 or an empty list closes the activity without starting a task.
            if (fragment.memberAdapter.getSelected() == 0 || fragment.members.isEmpty()) {
                fragment.activity.finish();
            } else {
                fragment.activity.showLoading();
                // The placeholder is appended last, so index size - 1 identifies it while
                // hasPlaceholder is set.
                if (fragment.hasPlaceholder && fragment.memberAdapter.getSelected() == fragment.members.size() - 1) {
                    fragment.new LoadTaskTask().execute(new Void[0]);
                } else {
                    fragment.new MoveMemberTask().execute(new Void[0]);
                }
            }
            break;
        case R.id.join_team_member_list_layout :
            fragment.selectedCount = (Integer) v.getTag();
            fragment.memberAdapter.setSelected(fragment.selectedCount);
            break;
        case R.id.manager_new_team_tv :
            fragment.hasPlaceholder = true;
            // Disabling the button keeps it from adding a second placeholder.
            fragment.newTeamText.setEnabled(false);
            fragment.newTeamText.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            fragment.newTeamText.setText(R.string.create_team_hint);
            fragment.currentMember = new HomeWorkTeamBean();
            // The default name number is the team count plus one, taken before the placeholder is
            // added.
            fragment.currentMember.title = (String.format(fragment.getString(R.string.team_name),
                    fragment.members.size() + 1));
            fragment.memberIds.clear();
            for (HomeWorkTeamBean team : fragment.members) {
                // Each team's number is read from the characters after the first three of its
                // title.
                Integer teamNum = Integer.parseInt(team.title.substring(3, team.title.length()));
                fragment.memberIds.add(teamNum);
            }
            // 根据小组已存在的数量，重新生成小组名
            Collections.sort(fragment.memberIds);
            // The first gap wins. For ids 1, 2, 4 the offset between 2 and 4 is 2, so the name
            // uses 3. For ids 1, 2, 3 there is no gap, so the default of 4 stays.
            for (int i = 0; i < fragment.memberIds.size() - 1; i++) {
                int offset = fragment.memberIds.get(i + 1) - fragment.memberIds.get(i);
                if (offset != 1) {
                    fragment.currentMember.title = String.format(fragment.getString(R.string.team_name),
                            fragment.memberIds.get(i) + 1);
                    break;
                }
            }
            fragment.currentMember.teamId = "-1";
            fragment.currentMember.createType = "TCH";
            fragment.currentMember.memberCount = 0;
            fragment.currentMember.resultId = "-1";
            fragment.currentMember.members = new ArrayList<>();
            fragment.members.add(fragment.currentMember);
            fragment.memberAdapter.setItems(fragment.members);
            fragment.memberAdapter.setSelected(fragment.members.size() - 1);
            // After 200 ms the handler's message 1 moves the list toward the new row.
            fragment.handler.sendEmptyMessageDelayed(1, 200);
            break;
        case R.id.manager_item_rl :
            fragment.selectedCount = (Integer) v.getTag();
            fragment.memberAdapter.setSelected(fragment.selectedCount);
            break;
        default :
            break;
        }
    }
}
