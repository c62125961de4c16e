/*
 * Message handler for the contact screen. Message 0 filters the contacts by the search popup's
 * current keyword, and any other message is ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class ContactHandler extends Handler {
    final ContactActivity activity;

    ContactHandler(final ContactActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 0:
            activity.filterContacts(activity.searchPopup.getKeyword());
            break;
        default:
            break;
        }
    }

}
