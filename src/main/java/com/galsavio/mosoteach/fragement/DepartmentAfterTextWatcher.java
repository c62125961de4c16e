/*
 * On every edit of the department field, drops any department chosen from the list and keeps the
 * typed text as departmentName, so typing replaces a list choice. Resetting the selection sets the
 * adapter's selected position to -1, shows the old row's checkbox as unchecked and forgets that
 * row's view.
 */
package com.galsavio.mosoteach.fragement;

import android.text.Editable;

import com.galsavio.base.BaseTextWatcher;

import app.util.BaseUtils;
import app.util.LogUtil;

/**
 * description 搜索框
 * @see com.galsavio.mosoteach.fragement.DepartmentFragment
 */
class DepartmentAfterTextWatcher extends BaseTextWatcher {
    
    final DepartmentFragment fragment;
    
    DepartmentAfterTextWatcher(DepartmentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
        if (fragment.selectedView != null) {
            fragment.adapter.setSelectedPosition(-1);
            // 更新checkBox为非选中状态
            BaseUtils.setUncheckedIcon(fragment.selectedView);
            fragment.selectedView = null;
        }
        
        if (fragment.selectedDepartment != null) {
            fragment.selectedDepartment = null;
        }
        
        fragment.departmentName = s.toString();
        LogUtil.verbose("DepartmentName", "s.tostring=" + s.toString());
    }
    
}
