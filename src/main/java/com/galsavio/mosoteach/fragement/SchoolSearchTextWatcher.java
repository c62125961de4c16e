/*
 * Drops the fragment's search keyword and reloads its schools once the box is emptied.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;

/**
 * description 学校搜索框：清空文字后回到本省的全部学校
 * @see com.galsavio.mosoteach.fragement.SchoolFragment
 */
class SchoolSearchTextWatcher extends BaseTextWatcher {

    final SchoolFragment fragment;

    SchoolSearchTextWatcher(SchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the keyword first means repeated empty events find it null and skip the reload.
        if (TextUtils.isEmpty(s) && fragment.searchKeyword != null) {
            fragment.searchKeyword = null;
            fragment.reloadSchools();
        }
    }
}
