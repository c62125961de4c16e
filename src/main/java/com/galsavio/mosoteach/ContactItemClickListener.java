/*
 * Opens a private chat when a contact in the main list is tapped. This happens only while the
 * class course is open and only for contacts of kind 0. Taps on other kinds do nothing.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import com.galsavio.view.contactListView.ContactItem;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactActivity activity;

    ContactItemClickListener(final ContactActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (activity.clazzCourse.isOpen()) {
            final ContactItem contact = (ContactItem) activity.contactListView.getItemAtPosition(position);
            if (0 == contact.kind) {
                activity.loadPrivateChat(contact.uid, contact.getName());
            }
        }
    }
}
