package com.galsavio.mosoteach.fragement;

import android.os.Handler;
import android.os.Message;

/**
 * Runs fetchNewInfo for message 1; every other message is ignored.
 */
class DiscoverHandler extends Handler {
    final DiscoverFragment discoverFragment;

    DiscoverHandler(DiscoverFragment fragment) {
        this.discoverFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DiscoverFragment.MSG_CHECK_NEW:// 检查新数据
                discoverFragment.fetchNewInfo();
                break;
        }
    }
}
