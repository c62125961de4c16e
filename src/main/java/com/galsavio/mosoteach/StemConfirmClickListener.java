package com.galsavio.mosoteach;

import android.view.View;

/**
 * The in-row add button offers camera or gallery for one more picture and hides the keyboard.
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
