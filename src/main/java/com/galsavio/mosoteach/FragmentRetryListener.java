/*
 * Dialog button handler whose effect depends on the shared MTApp running flag.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class FragmentRetryListener implements DialogInterface.OnClickListener {

    final MBaseFragmentActivity activity;

    FragmentRetryListener( MBaseFragmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // The first click while running clears the flag, logs out and dismisses the dialog. Once
        // the flag is false, a click returns to the main screen instead.
        if ( MTApp.getInstance().running ) {
            MTApp.getInstance().running = false;
            activity.logout();
            dialog.dismiss();
        } else {
            activity.backToMain();
        }
    }

}
