package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseTextWatcher;
import app.util.BaseUtils;

/**
 * Keeps the next and clear buttons in step with the account field's text.
 */
class PwdTextWatcher extends BaseTextWatcher {

    final ForgetPwdActivity activity;

    PwdTextWatcher(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the account field directly rather than s. An empty field greys and disables next
        // and hides clear; any text does the opposite.
        if (activity.accountEdit.getText().length() == 0) {
            // 设置下一步按钮不可用
            activity.nextBtn.setEnabled(false);
            // 设置清空按钮不可见
            activity.clearBtn.setVisibility(View.GONE);
            // 修改下一步按钮的背景
            activity.nextBtn.setBackgroundColor(BaseUtils.getAppColor(R.color.hint_text_color));
        } else {
            activity.clearBtn.setVisibility(View.VISIBLE);
            // 设置下一步按钮可用
            activity.nextBtn.setEnabled(true);
            // 修改下一步按钮的背景
            activity.nextBtn.setBackgroundColor(BaseUtils.getAppColor(R.color.theme_color));
        }
    }
}
