/*
 * Swaps the image of the search field's close button as the text changes: the cancel image while
 * the field is empty and the clear image once it has text.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.mosoteach.R;

/**
 * description 搜索框
 * @see com.galsavio.mosoteach.fragement.CPManualFragment
 */
class CPManualSearchWatcher extends BaseTextWatcher {
    
    final CPManualFragment fragment;
    
    CPManualSearchWatcher(CPManualFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats null and zero-length text alike.
        if (TextUtils.isEmpty(s)) {
            fragment.searchCloseButton.setImageResource(R.drawable.interaction_btn_cancel);
        } else {
            fragment.searchCloseButton.setImageResource(R.drawable.clear_btn);
        }
    }
    
}
