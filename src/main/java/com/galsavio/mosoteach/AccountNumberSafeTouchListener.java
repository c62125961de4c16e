package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听
 * 
 * 
 */
class AccountNumberSafeTouchListener implements View.OnTouchListener {
    final AccountNumberSafeActivity activity;

    AccountNumberSafeTouchListener(AccountNumberSafeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch calls removeOptionPanel and is consumed, so the view's own touch handling never
        // runs.
        activity.removeOptionPanel();
        return true;
    }

}
