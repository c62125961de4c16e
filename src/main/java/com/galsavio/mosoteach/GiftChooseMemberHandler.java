package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class GiftChooseMemberHandler extends Handler {
    final GiftChooseMemberActivity activity;
    GiftChooseMemberHandler(GiftChooseMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 0 passes the search view's current items to removeChosenMembers; other
            // message codes are ignored.
            case 0:
                activity.removeChosenMembers(activity.searchView.getItems());
                break;
        }
    }
}
