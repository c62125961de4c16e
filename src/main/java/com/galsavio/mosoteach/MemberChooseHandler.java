package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * 成员选择处理器
 * 
 */
class MemberChooseHandler extends Handler {

    final MemberChooseActivity activity;

    MemberChooseHandler(MemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Message 0 applies the popup's check states to the list; any other what value is ignored.
        case 0:
            activity.applySearchResults();
            break;
        default:
            break;
        }
    }

}
