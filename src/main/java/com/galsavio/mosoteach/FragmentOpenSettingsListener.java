/*
 * Dialog button handler that opens the system Settings screen through the fragment activity's
 * inner activity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import app.util.ToastUtil;

class FragmentOpenSettingsListener implements DialogInterface.OnClickListener {

    final MBaseFragmentActivity activity;

    FragmentOpenSettingsListener( MBaseFragmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // If starting Settings throws, for example because no activity handles the intent, a
        // set_network_error toast is shown instead of the click crashing.
        try {
            Intent intent = new Intent( android.provider.Settings.ACTION_SETTINGS );
            activity.activity.startActivity( intent );
        } catch ( Exception e ) {
            ToastUtil.showResource( R.string.set_network_error );
        }
    }
}
