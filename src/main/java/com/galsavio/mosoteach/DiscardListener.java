/*
 * Dialog button listener that closes the edit screen by finishing IAAQEditActivity, for any
 * button, and does nothing else first.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 退出编辑页面
 */
class DiscardListener implements android.content.DialogInterface.OnClickListener {
    DiscardListener(IAAQEditActivity IAAQEditActivity) {
        this.activity = IAAQEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

    final IAAQEditActivity activity;
}// end of DiscardListener
