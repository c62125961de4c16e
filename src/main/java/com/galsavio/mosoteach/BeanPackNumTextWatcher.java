/*
 * Watches the bean pack count field of GiftSendBeanPackActivity. It shows the count hint only
 * while the field is empty and warns when the count reaches 9999.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.view.View;

import com.galsavio.base.BaseTextWatcher;

import app.util.ToastUtil;

class BeanPackNumTextWatcher extends BaseTextWatcher {

    final GiftSendBeanPackActivity activity;

    BeanPackNumTextWatcher(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String string = s.toString();
        int len = string.length();
        // A lone 0 is wiped, so the count can never start with zero. Clearing changes the text
        // again, so this watcher runs once more with empty text.
        if (len == 1 && string.equals("0")) {
            s.clear();
            activity.packCountHint.setVisibility(View.VISIBLE);
        } else if (len > 0) {
            activity.packCountHint.setVisibility(View.GONE);
        } else if (len == 0) {
            activity.packCountHint.setVisibility(View.VISIBLE);
        }
        if (len == 4) {
            // Only the exact text 9999 shows the maximum toast; other four-digit values such as
            // 1000 to 9998 pass silently.
            if (string.equals("9999")) {
                ToastUtil.showResource(R.string.bean_pack_max_num_text);
            }
        }
    }
}
