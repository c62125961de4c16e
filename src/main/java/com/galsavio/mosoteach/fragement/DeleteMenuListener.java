/*
 * Handles a pick in the detail screen's delete action sheet: only the delete-course item starts a
 * LeaveClazzTask, and the sheet is dismissed for every item, including unknown ones.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

/**
 * 班级详情删除菜单的点击监听事件
 * 
 * @see com.galsavio.mosoteach.fragement.DetailFragment
 */
class DeleteMenuListener implements ActionSheetDialog.ActionSheetListener {
    
    final DetailFragment fragment;
    
    DeleteMenuListener(DetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSheetItemClick(int resId) {
        switch (resId) {
            case R.string.cc_detail_delete_cc:
                // LeaveClazzTask is an inner class of the fragment, hence fragment.new; it is run
                // with no parameters.
                fragment.new LeaveClazzTask().execute(new Void[0]);
                break;
            default:
                break;
        }
        fragment.deleteMenuDialog.dismiss();
    }
    
}
