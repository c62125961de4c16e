/*
 * Dialog button handler that ends the owning attachment activity through finishWithCancel,
 * whichever button it is attached to.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CancelUploadListener implements DialogInterface.OnClickListener {

    final MBaseAttachmentActivity activity;

    CancelUploadListener( MBaseAttachmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        activity.finishWithCancel();
    }
}
