/*
 * Filters the member list as the search box changes, updating the shown rows, the member count and
 * the no-result view after each edit.
 */
package com.galsavio.mosoteach.fragement;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

// SUPPRESS CHECKSTYLE
class MemberSearchWatcher implements TextWatcher {

    final MemberFragment fragment;

    MemberSearchWatcher(MemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged (Editable s) {
        // Reads the search box itself rather than s and trims it, so whitespace-only input counts
        // as empty.
        String key = fragment.searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            // Empty input restores the full list and its count.
            fragment.resetSearchList();
            fragment.setMemberCount(fragment.members.size());
        } else {
            fragment.showSearchInput();
            ArrayList searchResults = fragment.filterMembers(key);
            // The no-result view is only toggled on this branch.
            if (searchResults.isEmpty()) {
                fragment.noResultView.setVisibility(View.VISIBLE);
            } else {
                fragment.noResultView.setVisibility(View.GONE);
            }
            fragment.setMemberCount(searchResults.size());
            fragment.adapter.setItemsAndRefresh(searchResults);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {

    }
}
