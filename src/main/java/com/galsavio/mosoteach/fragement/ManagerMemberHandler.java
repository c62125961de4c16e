/*
 * Runs delayed UI work for the team management screen: message 1, posted 200 ms after a
 * placeholder team is added, moves the member list's selection, and other codes are ignored.
 */
package com.galsavio.mosoteach.fragement;

import android.os.Handler;
import android.os.Message;

// SUPPRESS CHECKSTYLE
class ManagerMemberHandler extends Handler {

    final ManagerMemberFragment fragment;

    ManagerMemberHandler(ManagerMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage (Message msg) {
        switch (msg.what) {
        case 1 :
            // The list view's bottom pixel coordinate is passed as the position to select.
            fragment.memberListView.setSelection(fragment.memberListView.getBottom());
            break;
        default :
            break;
        }
    }
}
