package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseTextWatcher;

/**
 * CCSearchFragment 的输入监听，去掉空格后长度为6时 nextButton 可用
 */
class CCSearchTextWatcher extends BaseTextWatcher {
    /**
     * The fragment whose next button this watcher enables or disables.
     */
    final CCSearchFragment searchFragment;

    CCSearchTextWatcher(CCSearchFragment fragment) {
        this.searchFragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Only spaces are removed. For example, "123 456" becomes "123456", which has 6 characters
        // and enables the button.
        String num = s.toString().replaceAll(" ", "");
        if (num.length() == 6) {
            this.searchFragment.nextButton.setEnabled(true);
        } else {
            this.searchFragment.nextButton.setEnabled(false);
        }
    }
}
