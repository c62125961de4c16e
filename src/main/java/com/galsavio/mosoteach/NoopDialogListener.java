/*
 * Dialog button handler whose click does nothing. The attachment activity it holds is never used.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final MBaseAttachmentActivity activity;

    NoopDialogListener( MBaseAttachmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // Nothing
    }

}
