package com.galsavio.mosoteach;

import android.view.View;

/**
 * Confirm cancels the gift task and the bean pack task.
 */
class StemConfirmClickListener implements android.view.View.OnClickListener {

    final IAStormStemActivity activity;

    StemConfirmClickListener(IAStormStemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showPhotoDialog();
        this.activity.hideKeyboard();
    }
}
