package com.galsavio.mosoteach;

import android.text.Editable;

import com.galsavio.base.BaseTextWatcher;

/**
 * Marks the edit screen as changed once its text is edited; submit() reports it as "has_changed".
 */
class HasChangedWatcher extends BaseTextWatcher {

    final EditActivity activity;

    HasChangedWatcher(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.hasChanged = true;
    }
}
