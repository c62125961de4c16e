/*
 * Opens a private chat for a tapped search result while the class course is open. The position
 * indexes pendingContacts, the list that ContactSearchWatcher fills for the search popup.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.view.contactListView.ContactItem;

class ContactSearchItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactSearchItemClickListener(final ContactActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (activity.clazzCourse.isOpen()) {
            final ContactItem contact = activity.pendingContacts.get(position);
            activity.loadPrivateChat(contact.uid, contact.getName());
        }
    }
}
