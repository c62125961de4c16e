/*
 * Dialog button listener that closes the dialog whose button was pressed, whatever the index, and
 * does nothing else.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 关闭对话框
 *
 */
class DismissDialogOnClickListener implements DialogInterface.OnClickListener {

    final DynamicDetailsActivity activity;

    DismissDialogOnClickListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
