/*
 * Click handler that opens the photo dialog and then hides the keyboard. These are the same two
 * steps as AddImageClickListener, but the activity is held directly.
 */
package com.galsavio.mosoteach;

import android.view.View;

class StormSubmitClickListener implements View.OnClickListener {
    final IAStormActivity2 activity;

    StormSubmitClickListener(IAStormActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPhotoDialog();
        activity.hideKeyboard();
    }
}
