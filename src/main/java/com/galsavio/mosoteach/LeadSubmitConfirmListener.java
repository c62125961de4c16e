package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button that leads the interactions whose ids it holds into the class.
 */
class LeadSubmitConfirmListener implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    final String name;

    LeadSubmitConfirmListener(ForLeadKUEditActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LeadSubmitTask(activity, name).execute();
    }
}
