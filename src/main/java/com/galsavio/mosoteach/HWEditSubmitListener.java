package com.galsavio.mosoteach;

import android.content.DialogInterface;

class HWEditSubmitListener implements DialogInterface.OnClickListener {

    final HWEditClickListener clickListener;

    HWEditSubmitListener(HWEditClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming the single-member warning goes on to submit, as if no warning had been
        // needed.
        clickListener.activity.checkMembersAndSubmit();
    }
}
