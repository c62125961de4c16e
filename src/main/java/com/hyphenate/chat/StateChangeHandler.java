/*
 * Runs call state changes on the thread of the given looper. Each message's payload is split into
 * a state and an error, then passed first to a static helper on the manager and then to its
 * handleCallStateChange, with debug logs around both calls.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.util.EMLog;

import q.k_2;

// Delivers call state changes (state in obj.a, error in obj.b) to the call manager on its looper.
class StateChangeHandler extends Handler {
    final EMCallManager manager;

    /**
     * Messages run on the thread that owns looper, not on the thread that posts them.
     */
    StateChangeHandler(final EMCallManager manager, final Looper looper) {
        super(looper);
        this.manager = manager;
    }

    public void handleMessage(final Message message) {
        // A message whose obj is not a k_2 fails here with a ClassCastException.
        final k_2 payload = (k_2)message.obj;
        final CallState callState = (CallState) payload.a;
        final CallError callError = (CallError) payload.b;
        EMLog.d("EMCallManager", "stateChangeHandler handleMessage BEGIN ---- state:" + callState);
        EMCallManager._access$100(this.manager, callState, callError);
        this.manager.handleCallStateChange(callState, callError);
        EMLog.d("EMCallManager", "stateChangeHandler handleMessage  END  ----");
    }
}
