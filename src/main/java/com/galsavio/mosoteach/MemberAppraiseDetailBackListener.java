/*
 * Click handler that finishes the member appraise detail activity when the title back button is
 * tapped; other view ids reach the empty default.
 */
package com.galsavio.mosoteach;

import android.view.View;

/*
 * 功能：返回监听类
 */
class MemberAppraiseDetailBackListener implements View.OnClickListener
{
    final HWMemberAppraiseDetailActivity activity;

    /**
     * 创建 新实例
     */
    MemberAppraiseDetailBackListener(HWMemberAppraiseDetailActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
