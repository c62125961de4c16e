/*
 * Swaps the image of the search field's close button as the text changes: the cancel image while
 * the field is empty and the clear image once it holds any text.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.mosoteach.R;

/**
 * description 组员 搜索框
 * @see com.galsavio.mosoteach.fragement.CPAddStudentFragment
 */
class CPAddStudentSearchWatcher extends BaseTextWatcher {
    
    final CPAddStudentFragment fragment;
    
    CPAddStudentSearchWatcher(CPAddStudentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty treats a null and a zero-length text alike, so both show the cancel
        // image.
        if (TextUtils.isEmpty(s)) {
            fragment.searchCloseButton.setImageResource(R.drawable.interaction_btn_cancel);
        } else {
            fragment.searchCloseButton.setImageResource(R.drawable.clear_btn);
        }
    }
    
}
