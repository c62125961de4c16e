/*
 * When the price input gains focus, the cursor moves to the end of its text, and the field is set
 * to select all on focus.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 圈子分享填写价格获得焦点监听
 *
 */
class CircleShareFocusListener implements View.OnFocusChangeListener {
    final CircleShareActivity activity;

    CircleShareFocusListener(CircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.quotePayNumInput.setSelection(activity.quotePayNumInput.getText().length());
            activity.quotePayNumInput.setSelectAllOnFocus(true);
        }
    }
}
