/*
 * Dialog button that closes the lead-edit activity with finish() and sets no result of its own, so
 * the caller gets whatever result was set earlier.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    FinishActivityClickListener(ForLeadKUEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
