/*
 * Dialog button listener that finishes TeamPlanEditActivity on any button it is attached to.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class TeamPlanExitListener implements DialogInterface.OnClickListener {

    final TeamPlanEditActivity owner;

    TeamPlanExitListener(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finish();
    }
}
