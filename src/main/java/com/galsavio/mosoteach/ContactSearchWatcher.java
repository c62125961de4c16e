/*
 * Rebuilds the search results on every text change. pendingContacts is cleared and then filled
 * from displayContacts with every entry not of kind 1 whose name or phone contains the text,
 * ignoring case. The filled list is then handed to the search popup.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;

import app.util.BaseUtils;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.view.contactListView.ContactItem;

class ContactSearchWatcher extends BaseTextWatcher {
    final ContactActivity activity;

    ContactSearchWatcher(final ContactActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        activity.pendingContacts.clear();
        // Empty text gives the popup the list that was just cleared, so no results are shown.
        if (TextUtils.isEmpty(editable)) {
            activity.searchPopup.setItems(activity.pendingContacts);
        } else {
            final String keyword = editable.toString();
            for (final ContactItem ci : activity.displayContacts) {
                if (1 != ci.kind) {
                    if (BaseUtils.containsIgnoreCase(ci.getName(), keyword) || BaseUtils.containsIgnoreCase(ci.phone, keyword)) {
                        // indexOf compares with equals, so a contact listed twice in
                        // displayContacts appears once. The check is a linear scan for each match.
                        if (-1 == activity.pendingContacts.indexOf(ci)) { // exclude duplications
                            activity.pendingContacts.add(ci);
                        }
                    }
                }
            }
            activity.searchPopup.setItems(activity.pendingContacts);
        }
    }
}
