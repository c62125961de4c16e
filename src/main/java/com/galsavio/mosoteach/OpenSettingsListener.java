/*
 * Dialog button handler that opens the system Settings screen through the MBaseActivity's context.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import app.util.ToastUtil;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final MBaseActivity activity;

    OpenSettingsListener( MBaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // If Settings cannot be started, for example because no activity handles the intent, a
        // set_network_error toast is shown and the stack trace printed instead of the click
        // crashing.
        try {
            Intent intent = new Intent( android.provider.Settings.ACTION_SETTINGS );
            activity.context.startActivity( intent );
        } catch ( Exception e ) {
            ToastUtil.showResource( R.string.set_network_error );
            e.printStackTrace();
        }
    }
}
