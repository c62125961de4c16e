/*
 * Dialog button handler that only dismisses the clicked dialog. The fragment activity it holds is
 * never used in onClick.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class DismissFragmentDialogListener implements DialogInterface.OnClickListener {

    final MBaseFragmentActivity activity;

    DismissFragmentDialogListener( MBaseFragmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }
}
