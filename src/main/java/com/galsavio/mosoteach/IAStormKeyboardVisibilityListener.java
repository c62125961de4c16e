/*
 * Global layout listener that reads the soft keyboard state from view heights. It hides
 * contentScroll while the keyboard seems open and shows it otherwise.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewTreeObserver;

class IAStormKeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final IAStormActivity2 activity;

    IAStormKeyboardVisibilityListener(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        /*
         * rootView是Activity容器的根布局控件，getRootView().getHeight()可以获取屏幕高度，rootView.getHeight()获取可视部分的高度
         */
        int heightDiff = activity.rootView.getRootView().getHeight() - activity.rootView.getHeight();
        // For example, a 1920-pixel root with a 1200-pixel visible area gives a gap of 720 and
        // hides the scroll, while a gap of 40 shows it.
        if (heightDiff >= 100) { // 高度差达到100像素，则认为键盘已弹出显示

            activity.contentScroll.setVisibility(View.GONE);
        } else {
            activity.contentScroll.setVisibility(View.VISIBLE);
        }
    }
}
