package com.galsavio.mosoteach.fragement;

import android.os.Handler;
import android.os.Message;

// SUPPRESS CHECKSTYLE
class MemberHandler extends Handler {

    final MemberFragment fragment;

    MemberHandler(MemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage (Message msg) {
        switch (msg.what) {
        case MemberFragment.MSG_GIFT_TIP :
            // While paused the chain stops. Starting from 0, it shakes the gift box twice, 3800 ms apart,
            // then stops.
            if (fragment.isResumed()) {
                fragment.startGiftAnimation();
                ++fragment.counter;
                if (fragment.counter < 2) {
                    fragment.handler.sendEmptyMessageDelayed(MemberFragment.MSG_GIFT_TIP, 3800);
                }
            }
            break;
        default :
            break;
        }
    }
}
