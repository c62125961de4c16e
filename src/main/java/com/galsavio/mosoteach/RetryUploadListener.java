/*
 * Dialog button handler that restarts the uploads of MBaseAttachmentActivity after a failure.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

class RetryUploadListener implements DialogInterface.OnClickListener {

    final MBaseAttachmentActivity activity;

    RetryUploadListener( MBaseAttachmentActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialog, int which ) {
        // Failed uploads are reset first. The progress and cancel views are then shown and the
        // cancel button re-enabled before a new inner UploadTask is stored on the activity and
        // executed, so the restarted run can still be cancelled.
        activity.resetFailedUploads();
        activity.numberText.setVisibility( View.VISIBLE );
        activity.cancelText.setVisibility( View.VISIBLE );
        activity.imageView.setVisibility( View.VISIBLE );
        activity.cancelText.setText( activity.getString( R.string.cancel_attachment_text ) );
        activity.cancelText.setBackgroundResource( R.drawable.cancel_upload_button_selector );
        activity.cancelText.setEnabled( true );
        activity.uploadTask = activity.new UploadTask();
        activity.uploadTask.execute();
    }
}
