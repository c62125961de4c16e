package com.galsavio.mosoteach;

import android.text.Editable;

import com.galsavio.base.BaseTextWatcher;

/**
 * Typing in the group name field of the group screens marks the choice as changed, so the screen
 * returns has_changed.
 */
class GroupNameWatcher extends BaseTextWatcher {

    private IAGroupActivity groupActivity;
    private CCSetGroupAndTypeActivity setGroupActivity;

    GroupNameWatcher(IAGroupActivity activity) {
        groupActivity = activity;
    }

    GroupNameWatcher(CCSetGroupAndTypeActivity activity) {
        setGroupActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (groupActivity != null) {
            groupActivity.hasChanged = true;
        } else {
            setGroupActivity.hasChanged = true;
        }
    }
}
