package com.galsavio.mosoteach;

import android.view.KeyEvent;
import android.view.View;

/**
 * 根据回车键刷新搜索结果
 * 
 * 
 */
class CircleSearchKeyListener implements View.OnKeyListener {
    final CircleSearchActivity activity;

    CircleSearchKeyListener(CircleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        // Enter is consumed on both key down and key up, so submitSearch runs twice per
        // press.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            activity.submitSearch();
            isConsume = true;
        }
        return isConsume;
    }
}
