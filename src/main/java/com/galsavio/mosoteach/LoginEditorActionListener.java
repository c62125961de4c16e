/*
 * Handles the keyboard action on a login field. It hides the soft keyboard and starts a login only
 * when the typed credentials differ from the last submitted pair. It always reports the action as
 * consumed.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final LoginActivity activity;

    LoginEditorActionListener( LoginActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
        // The InputMethodManager is fetched on first use and cached on the activity.
        if ( activity.inputMethodManager == null ) {
            activity.inputMethodManager = (InputMethodManager) activity
                    .getSystemService( Context.INPUT_METHOD_SERVICE );
        }
        activity.inputMethodManager.hideSoftInputFromWindow( v.getWindowToken(), 0 );

        String username = activity.accountInput.getText().toString().replaceAll( " ", "" );
        String pass = activity.pwdInput.getText().toString().trim();
        // Comparing with lastAccount and lastPassword blocks sending the same pair twice in a row.
        // LoginTask resets both to empty after a response, except when it opens the user
        // agreement, so the same pair can be retried.
        if ( !TextUtils.equals( username, activity.lastAccount ) ||
                !TextUtils.equals( pass, activity.lastPassword ) ) {
            activity.lastAccount = username;
            activity.lastPassword = pass;
            activity.login( v );
        }
        return true;
    }
}
