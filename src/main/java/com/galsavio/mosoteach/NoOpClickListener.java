/*
 * Dialog button handler whose click changes nothing in the activity; whether the dialog closes is
 * up to the dialog itself.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    NoOpClickListener(ForLeadKUEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
