/*
 * Keeps the bean count field and its hint in step. A lone zero is erased, the hint shows only
 * while the field is empty, and reaching 9999 shows the maximum-count toast.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.view.View;
import com.galsavio.base.BaseTextWatcher;
import app.util.ToastUtil;

class GiftSendCountWatcher extends BaseTextWatcher {
    final GiftSendBeanPackActivity activity;

    GiftSendCountWatcher(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        String num = arg0.toString();
        // Clearing the field runs this watcher again with an empty string, which also shows the
        // hint. A leading zero followed by other digits, such as 05, is kept.
        if (num.length() == 1 && num.equals("0")) {
            arg0.clear();
            activity.beanCountHint.setVisibility(View.VISIBLE);
        } else {
            if (num.length() > 0) {
                activity.beanCountHint.setVisibility(View.GONE);
            } else {
                activity.beanCountHint.setVisibility(View.VISIBLE);
            }
            if (num.length() == 4 && num.equals("9999")) {
                ToastUtil.showResource(R.string.bean_pack_max_num_text);
            }
        }
    }
}
