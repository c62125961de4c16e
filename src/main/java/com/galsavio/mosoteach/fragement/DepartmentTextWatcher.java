/*
 * Shows the search field's close control only while the field has text, hides it once the text is
 * empty, and logs each change.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;
import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.LogUtil;

/**
 * description 搜索框
 * @see com.galsavio.mosoteach.fragement.DepartmentFragment
 */
class DepartmentTextWatcher extends BaseTextWatcher {
    
    final DepartmentFragment fragment;
    
    DepartmentTextWatcher(DepartmentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Logs the current text and the number of characters just changed.
        LogUtil.debug("DepartmentFragment", String.format("onTextChanged(count = %s , %s)", s, count));
        if (TextUtils.isEmpty(s)) {
            fragment.searchCloseView.setVisibility(View.GONE);
        } else {
            fragment.searchCloseView.setVisibility(View.VISIBLE);
        }
    }
    
}
