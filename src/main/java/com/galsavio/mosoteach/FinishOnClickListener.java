/*
 * Dialog button listener that finishes ResourceSortActivity when pressed, whichever button or
 * dialog reports the click.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final ResourceSortActivity owner;

    FinishOnClickListener(ResourceSortActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
