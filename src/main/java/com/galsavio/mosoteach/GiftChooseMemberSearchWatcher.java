/*
 * Filters the members shown in the search view as the query changes. Every edit rebuilds
 * displayedMembers from members and the separate ownerMember, then hands the list to the search
 * view.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.GroupBean;
import app.util.BaseUtils;

class GiftChooseMemberSearchWatcher extends BaseTextWatcher {
    final GiftChooseMemberActivity activity;

    GiftChooseMemberSearchWatcher(GiftChooseMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The list is cleared first, so each edit starts from nothing. An empty query leaves the
        // list empty, and the search view then shows no results rather than every member.
        activity.displayedMembers.clear();
        if (TextUtils.isEmpty(s)) {
            activity.searchView.setItems(activity.displayedMembers);
        } else {
            String editable = s.toString();
            for (GroupBean groupBean : activity.members) {
                // Members without a name never match. A match is a case-insensitive substring of
                // the name or the pinyin, and indexOf keeps a member from being listed twice.
                if (!TextUtils.isEmpty(groupBean.fullName)) {
                    // For example, the query li matches a name or a pinyin containing li, LI or
                    // Li.
                    if (BaseUtils.containsIgnoreCase(groupBean.fullName, editable)
                            || BaseUtils.containsIgnoreCase(groupBean.pinyin, editable)) {
                        if (activity.displayedMembers.indexOf(groupBean) == -1) {
                            activity.displayedMembers.add(groupBean);
                        }
                    }
                }
            }
            // a matching owner is always listed first
            if (activity.ownerMember != null && (!TextUtils.isEmpty(activity.ownerMember.fullName)
                    || !TextUtils.isEmpty(activity.ownerMember.pinyin))) {
                // Unlike members, the owner is checked when either its name or its pinyin is
                // non-empty. If members already produced an equal entry, indexOf finds it and the
                // owner is not inserted a second time.
                if (BaseUtils.containsIgnoreCase(activity.ownerMember.fullName, editable)
                        || BaseUtils.containsIgnoreCase(activity.ownerMember.pinyin, editable)) {
                    if (activity.displayedMembers.indexOf(activity.ownerMember) == -1) {
                        activity.displayedMembers.add(0, activity.ownerMember);
                    }
                }
            }
            activity.searchView.setItems(activity.displayedMembers);
        }
    }
}
