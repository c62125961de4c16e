/*
 * Keeps the search box's clear icon in step with its text. The icon shows while any text is
 * present; on empty text it hides the icon, empties the result adapter and hides the no-result
 * message.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseTextWatcher;

/**
 * 搜索TextWatcher
 */
class CircleManageSearchWatcher extends BaseTextWatcher {
    final CircleManageActivity activity;

    CircleManageSearchWatcher(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.searchEditText.getText().toString().length() > 0) {
            activity.searchCleanIcon.setVisibility(View.VISIBLE);
        } else {
            activity.searchCleanIcon.setVisibility(View.GONE);
            // The adapter may not exist yet if no search has run.
            if (null != activity.searchAdapter) {
                activity.searchAdapter.clear();
            }
            activity.searchNoResultText.setVisibility(View.GONE);
        }
    }
}
