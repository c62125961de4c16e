/*
 * Dismisses only the dialog whose button was pressed and leaves the keyword page open, unlike the
 * listener that finishes the page.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 点击后关闭对话框的{@link DialogInterface.OnClickListener}接口实现
 */
class CircleKeyWordDismissListener implements DialogInterface.OnClickListener {

    final CircleKeyWordActivity activity;

    CircleKeyWordDismissListener(CircleKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
