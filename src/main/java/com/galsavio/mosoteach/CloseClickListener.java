/*
 * Click handler that finishes the member detail activity, whichever view was tapped.
 */
package com.galsavio.mosoteach;

import android.view.View;

/*
 * 功能：关闭当前ACTIVITY
 */
class CloseClickListener implements View.OnClickListener
{
    final HWMemberDetailActivity activity;

    /**
     * 创建 新实例
     */
    CloseClickListener(HWMemberDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
