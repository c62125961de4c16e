/*
 * Runs a department search when the keyboard action fires, for any action id. It hides the
 * keyboard, trims the text and reloads only when that text differs from the stored keyword, then
 * consumes the action.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * description 搜索框
 * @see com.galsavio.mosoteach.fragement.DepartmentFragment
 */
class DepartmentEditorActionListener implements TextView.OnEditorActionListener {
    
    final DepartmentFragment fragment;
    
    DepartmentEditorActionListener(DepartmentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.hideKeyboard(fragment.searchEditText);
        String text = fragment.searchEditText.getText().toString().trim();
        // TextUtils.equals handles a null keyword, so a first search with empty text still loads,
        // while repeating the same term does not.
        if (!TextUtils.equals(fragment.keyword, text)) {
            fragment.keyword = text;
            fragment.loadDepartments();
        }
        return true;
    }
    
}
