/*
 * Runs a book search from the keyboard's editor action. It hides the keyboard, trims the text and
 * reloads only when the keyword differs from the last one. Returning true marks the action as
 * handled.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

class CreateCCBookSearchListener implements TextView.OnEditorActionListener {
    final CreateCCBookListActivity activity;

    CreateCCBookSearchListener(final CreateCCBookListActivity a) {
        activity = a;
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent ev) {
        activity.hideKeyboard(activity.searchEdit);
        final String newKeyword = activity.searchEdit.getText().toString().trim();
        if (!TextUtils.equals(activity.searchKeyword, newKeyword)) {
            activity.searchKeyword = newKeyword;
            activity.loadBooks();
        }
        return true;
    }
}
