/*
 * Lets the user drag the add-notice button around the screen while still allowing taps. The last
 * raw touch point and the total distance moved are kept in fragment fields shared across events.
 * The button is laid out again on each move, and on release the event is consumed only after a
 * drag.
 */
package com.galsavio.mosoteach.fragement;

import android.view.MotionEvent;
import android.view.View;

import app.util.LogUtil;

import com.galsavio.base.AppSettings;

// SUPPRESS CHECKSTYLE
class NoticeTouchListener implements View.OnTouchListener {

    final NoticeFragment fragment;

    NoticeTouchListener(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch (View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN :
            if (AppSettings.isDebugMode()) {
            }

            LogUtil.debug("NoticeFragment", "aaa");
            fragment.touchX = event.getRawX();
            fragment.touchY = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE :
            LogUtil.debug("NoticeFragment", "bbb");
            // Offsets are measured from the previous event rather than the press point, because
            // touchX and touchY are updated on every move.
            final float offsetX = event.getRawX() - fragment.touchX;
            final float offsetY = event.getRawY() - fragment.touchY;
            fragment.touchStartX += Math.abs(offsetX);
            fragment.touchStartY += Math.abs(offsetY);
            int l = (int) (offsetX + v.getLeft());
            int t = (int) (v.getTop() + offsetY);
            int r = l + v.getWidth();
            int b = t + v.getHeight();
            fragment.touchX = event.getRawX();
            fragment.touchY = event.getRawY();
            // Clamping example: with display width 1080 and button width 150, a left of 1000 gives
            // a right of 1150, so right becomes 1080 and left becomes 930.
            if (l < 0) {
                l = 0;
                r = v.getWidth();
            }
            if (r > fragment.displayWidth) {
                r = fragment.displayWidth;
                l = fragment.displayWidth - v.getWidth();
            }
            if (t < 0) {
                t = 0;
                b = v.getHeight();
            }
            // The bottom is kept guideOffset plus 30 pixels above the screen's bottom edge.
            if (b > fragment.displayHeight - fragment.guideOffset - 30) {
                b = fragment.displayHeight - fragment.guideOffset - 30;
                t = fragment.displayHeight - v.getHeight() - fragment.guideOffset - 30;
            }
            fragment.addInformButton.layout(l, t, r, b);
            break;
        case MotionEvent.ACTION_UP :
            LogUtil.debug("NoticeFragment", "ccc");
            // Both axes must exceed 10 pixels in total. Returning true then stops the click, while
            // a purely horizontal drag still counts as a tap. The counters reset on either path.
            if (fragment.touchStartX > 10 && fragment.touchStartY > 10) {
                fragment.touchStartX = 0;
                fragment.touchStartY = 0;
                return true;
            }
            fragment.touchStartX = 0;
            fragment.touchStartY = 0;
            break;
        default :
            break;
        }
        return false;
    }
}
