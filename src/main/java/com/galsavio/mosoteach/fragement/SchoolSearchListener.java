/*
 * Runs a school search on any editor action: it hides the keyboard, trims the field text and
 * reloads schools only when that text differs from searchKeyword, then consumes the action.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * description 学校搜索框监听
 * @see com.galsavio.mosoteach.fragement.SchoolFragment
 */
class SchoolSearchListener implements TextView.OnEditorActionListener {
    
    final SchoolFragment fragment;
    
    SchoolSearchListener(SchoolFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        fragment.hideKeyboard();
        String text = fragment.searchEditText.getText().toString().trim();
        // A null keyword, as left after picking a province, differs from any text, so the next
        // search always reloads.
        if (!TextUtils.equals(fragment.searchKeyword, text)) {
            fragment.searchKeyword = text;
            fragment.reloadSchools();
        }
        return true;
    }
    
}
