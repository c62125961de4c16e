/*
 * Title-bar click handler for the group and type picker. Back hides the keyboard and closes the
 * screen, the action button submits the selection, and other views are ignored.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 分组和类型点击监听器
 * <p>
 * 处理分组和类型选择界面的点击事件。
 * </p>
 */
class GroupTypeClickListener implements View.OnClickListener
{
    final CCSetGroupAndTypeActivity activity;

    GroupTypeClickListener(CCSetGroupAndTypeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_back_id:
                activity.hideKeyboard();
                activity.finish();
                break;
            case R.id.title_action_id:
                activity.submitSelection();
                break;
            default:
                break;
        }
    }
}
