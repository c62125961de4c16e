/*
 * Filters the member chooser's members by the text in the search box and pushes the matches to the
 * search popup. searchResults is cleared and rebuilt on every change, so the popup reflects only
 * the current term.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;

import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.GroupBean;

/**
 * 搜索词监听
 * 
 */
class MemberSearchWatcher extends BaseTextWatcher {

    final MemberChooseActivity activity;

    MemberSearchWatcher(MemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchResults.clear();
        if (TextUtils.isEmpty(s)) {
            // 关键字为空时，搜索结果为空
            activity.searchPopup.setItems(activity.searchResults);
        } else {
            String searchTerm = s.toString();
            // fullName and studentNo must be non-null for every member, because contains is called
            // on them.
            for (GroupBean member : activity.members) {
                // Case-sensitive substring match on name or student number; each member is added at
                // most once.
                if (member.fullName.contains(searchTerm) || member.studentNo.contains(searchTerm)) {
                    activity.searchResults.add(member);
                }
            }
            activity.searchPopup.setItems(activity.searchResults);
        }
    }

}
