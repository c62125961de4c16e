/*
 * Layout listener that treats the soft keyboard as open when the root view is taller than the
 * activity's root layout by at least scrollThresholdPx. In that case it hides the scroll-down
 * button and jumps the list to its end.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewTreeObserver;

class IAAQKeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    IAAQKeyboardVisibilityListener(IAAQActivity IAAQActivity) {
        this.activity = IAAQActivity;
    }

    @Override
    public void onGlobalLayout() {
        // 软键盘弹出时滚动到列表底部
        if (this.activity.rootLayout.getRootView().getHeight() - this.activity.rootLayout.getHeight() >= this.activity.scrollThresholdPx) {
            if (this.activity.messageAdapter != null) {
                this.activity.scrollDownButton.setVisibility(View.GONE);
                this.activity.messageList.setSelection(this.activity.messageList.getCount());
            }
        }
    }

    final IAAQActivity activity;
}// end of IAAQKeyboardVisibilityListener
