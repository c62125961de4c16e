/*
 * Swaps the search clear button's icon as the text changes. Empty text shows the cancel image and
 * any text shows the clear image. Each change is also logged at debug level with the text and
 * count.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.util.LogUtil;
import com.galsavio.base.BaseTextWatcher;

class CreateCCBookTextWatcher extends BaseTextWatcher {
    final CreateCCBookListActivity activity;

    CreateCCBookTextWatcher(final CreateCCBookListActivity a) {
        activity = a;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        LogUtil.debug(activity.getLocalClassName(), String.format("onTextChanged(count = %s , %s)", s, count));
        if (TextUtils.isEmpty(s)) {
            activity.searchClearButton.setImageResource(R.drawable.interaction_btn_cancel);
        } else {
            activity.searchClearButton.setImageResource(R.drawable.clear_btn);
        }
    }
}
