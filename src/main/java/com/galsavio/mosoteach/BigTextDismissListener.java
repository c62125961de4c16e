/*
 * Click listener that finishes the ShowBigText screen on any click, with the same effect as the
 * close listener.
 */
package com.galsavio.mosoteach;

import android.view.View;

class BigTextDismissListener implements View.OnClickListener {

    final ShowBigText owner;

    BigTextDismissListener(ShowBigText showBigText) {
        super();
        owner = showBigText;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
