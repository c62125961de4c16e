package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Dialog button that leads the interactions whose ids it holds into the class.
 */
class ConfirmActionListener2 implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    final String name;

    ConfirmActionListener2(ForLeadKUEditActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new LeadSubmitTask(activity, name).execute();
    }
}
