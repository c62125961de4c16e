/*
 * Closes the keyword page when a dialog button that uses this listener is pressed, by finishing
 * the activity given at construction.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 关键词页面点击后关闭当前页面的接口实现
 */
class CircleKeyWordBackListener implements DialogInterface.OnClickListener {

    final CircleKeyWordActivity activity;

    CircleKeyWordBackListener(CircleKeyWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
