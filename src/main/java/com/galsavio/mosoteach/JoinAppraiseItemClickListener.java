package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

class JoinAppraiseItemClickListener implements AdapterView.OnItemClickListener
{
    final HWJoinAppraiseAllStudent student;

    /**
     * 创建 新实例
     */
    JoinAppraiseItemClickListener(HWJoinAppraiseAllStudent hwJoinAppraiseAllStudent)
    {
        student = hwJoinAppraiseAllStudent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Rows whose appraiseCount is 0 ignore taps. Other rows are disabled first and then
        // passed to onMemberItemClick.
        if (student.members.get(position).appraiseCount != 0)
        {
            view.setEnabled(false);
            // 成员列表条目点击事件绑定
            student.openMemberDetail(student.members.get(position));
        }
    }
}
