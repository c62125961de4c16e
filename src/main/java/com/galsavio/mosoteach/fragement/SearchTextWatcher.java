/*
 * Shows the province page's clear button only while the search box holds text, on every text
 * change.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;
import android.view.View;

import com.galsavio.base.BaseTextWatcher;

/**
 * description 省份页的学校搜索框：有文字时才显示清除按钮
 * @see com.galsavio.mosoteach.fragement.ProvinceFragment
 */
class SearchTextWatcher extends BaseTextWatcher {

    final ProvinceFragment fragment;

    SearchTextWatcher(ProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty counts null as empty too, so a null sequence also hides the button.
        fragment.searchCloseView.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
