/*
 * Hides the soft keyboard of the captured edit text, using that view's window token and no flags,
 * and then dismisses the dialog.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 隐藏软键盘并关闭对话框
 *
 */
class HideKeyboardOnClickListener implements DialogInterface.OnClickListener {

    final AccountNumberSafeActivity activity;
    final EditText editText;

    HideKeyboardOnClickListener(AccountNumberSafeActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dialog.dismiss();
    }

}
