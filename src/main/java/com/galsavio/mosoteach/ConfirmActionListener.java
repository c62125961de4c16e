/*
 * Dialog button listener that calls the activity's loadQuoteInfo, whichever button index it
 * receives.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 *
 * 确认对话框的点击监听器
 */
class ConfirmActionListener implements DialogInterface.OnClickListener {

    final DynamicRefToClazzResourceActivity activity;

    ConfirmActionListener(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadQuoteInfo();
    }

}
