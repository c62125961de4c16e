/*
 * Item click handler for the hand-up member list. Each tap toggles a member's chooseState between
 * 1 and 0 and updates the avatar border and check mark to match. The running count of chosen
 * members lives in beginButton's tag, which also drives the button's label and enabled state.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.bean.GroupBean;
import com.galsavio.view.CircleImageView;

/**
 * 举手项点击监听器
 * <p>
 * 处理成员列表项的选中/取消选中操作。
 * </p>
 */
class HandupItemClickListener implements AdapterView.OnItemClickListener
{
    final CPHandupTeacherActivity activity;

    HandupItemClickListener(CPHandupTeacherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        final GroupBean member = activity.adapter.getItem(position);
        if (member != null)
        {
            CircleImageView head = (CircleImageView) view.findViewById(R.id.hand_up_member_avatar_view);
            View check = view.findViewById(R.id.hand_up_member_check_view);
            // The tag must already hold an Integer here, because a missing tag cannot be unboxed.
            int count = (Integer) activity.beginButton.getTag();
            if (1 == member.chooseState)
            {
                member.chooseState = 0;
                head.setBorderColorResource(R.color.register_edit_hint_text);
                activity.setViewVisibility(check, View.GONE);
                activity.beginButton.setTag(count - 1);
            }
            else
            {
                member.chooseState = 1;
                head.setBorderColorResource(R.color.theme_color);
                activity.setViewVisibility(check, View.VISIBLE);
                activity.beginButton.setTag(count + 1);
            }

            count = (Integer) activity.beginButton.getTag();
            activity.beginButton.setText(activity.getString(R.string.choose_member_join_cp, count));
            // Example: with one member chosen, tapping that member drops the count to 0 and
            // disables the button; the next pick raises it to 1 and enables it again.
            if (count < 1)
            {
                activity.setViewEnabled(activity.beginButton, false);
            }
            else
            {
                activity.setViewEnabled(activity.beginButton, true);
            }
        }
    }
}
