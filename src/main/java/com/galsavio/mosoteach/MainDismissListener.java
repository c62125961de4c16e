/*
 * Dialog button handler that only dismisses the clicked dialog. The MainActivity it holds is never
 * used.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MainDismissListener( MainActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        dialog.dismiss();
    }

}
