/*
 * Click handler that finishes the student list screen only for the title back button; other view
 * ids are ignored.
 */
package com.galsavio.mosoteach;

import android.view.View;

class JoinAppraiseBackClickListener implements View.OnClickListener
{
    final HWJoinAppraiseAllStudent student;

    /**
     * 创建 新实例
     */
    JoinAppraiseBackClickListener(HWJoinAppraiseAllStudent hwJoinAppraiseAllStudent)
    {
        super();
        student = hwJoinAppraiseAllStudent;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                student.finish();
                break;
            default:
                break;
        }
    }
}
