/*
 * Starts a followed-circle search from the keyboard's send or done action, or from an Enter key
 * press. The search does not run if the typed text holds a character that is invalid in XML.
 */
package com.galsavio.mosoteach;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 点击键盘动作键时执行搜索操作使用的接口实现
 */
class CircleManageSearchActionListener implements TextView.OnEditorActionListener {

    final CircleManageActivity activity;

    CircleManageSearchActionListener(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only ACTION_DOWN counts, so one Enter press does not search twice; event is null-checked
        // because editor actions can arrive without a key event.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            final String workTitle = activity.searchEditText
                    .getText().toString();
            if (BaseUtils.hasInvalidXmlChar(workTitle)) {
                ToastUtil
                        .showResource(R.string.work_title_no_emoji);
            } else {
                activity.loadFollowCircles();
            }
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

}
