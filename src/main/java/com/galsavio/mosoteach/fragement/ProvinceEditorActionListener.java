/*
 * Starts a school search when the keyboard action is pressed with non-blank text.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

// SUPPRESS CHECKSTYLE
class ProvinceEditorActionListener implements TextView.OnEditorActionListener {

    final ProvinceFragment fragment;

    ProvinceEditorActionListener(ProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
        // Any actionId triggers the search. Blank input returns false, so the editor's default
        // action runs.
        boolean handled = false;
        final String keyword = fragment.searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            fragment.reloadSchools();
            handled = true;
        }
        return handled;
    }
}
