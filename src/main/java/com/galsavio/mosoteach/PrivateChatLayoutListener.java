/*
 * Layout listener on the private-chat root view that, when the soft keyboard opens, hides the
 * scroll-to-bottom hint and jumps the message list to its end.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewTreeObserver;

class PrivateChatLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    PrivateChatLayoutListener(IAPrivateChatActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        final int navigationBarHeight = 
            activity.rootLayout.getRootView().getHeight() - activity.rootLayout.getHeight();
        
        // The gap between window and root view height counts as an open keyboard once it reaches
        // keyboardThreshold; nothing happens when it shrinks below.
        if (navigationBarHeight >= activity.keyboardThreshold) {
            // 显示软键盘
            if (activity.messageAdapter != null) {
                activity.scrollToBottomView.setVisibility(View.GONE);
                activity.messageList.setSelection(activity.messageList.getCount());
            }
        }
    }
    
    private final IAPrivateChatActivity activity;

}
