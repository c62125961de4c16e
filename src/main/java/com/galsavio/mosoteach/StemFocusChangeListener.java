/*
 * Attaches the activity's callback text watcher to the stem editor whenever the editor gains
 * focus. Losing focus does nothing.
 */
package com.galsavio.mosoteach;

import android.view.View;

class StemFocusChangeListener implements View.OnFocusChangeListener {

    final IAStormStemActivity activity;

    StemFocusChangeListener(IAStormStemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.stemEditText.addTextChangedListener(this.activity.callback);
        }
    }
}
