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
            // Message 0 finishes the search setup: the keyboard opens on the focused search box;
            // other message codes are ignored.
            case 0:
                android.view.View focus = activity.searchView.findFocus();
                if (focus != null) {
                    activity.showKeyboard(focus);
                }
                break;
        }
    }
}
