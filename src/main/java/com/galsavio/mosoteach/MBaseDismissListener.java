/*
 * Dialog button handler that only dismisses the clicked dialog. The MBaseActivity it holds is
 * never used.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class MBaseDismissListener implements DialogInterface.OnClickListener {

    final MBaseActivity activity;

    MBaseDismissListener( MBaseActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }
}
