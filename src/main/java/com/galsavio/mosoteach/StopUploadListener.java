/*
 * Dialog button handler that ends the attachment activity through finishWithCancel, just as
 * CancelUploadListener does.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class StopUploadListener implements DialogInterface.OnClickListener {

    final MBaseAttachmentActivity activity;

    StopUploadListener( MBaseAttachmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.finishWithCancel();
    }
}
