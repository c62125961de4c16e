/*
 * Cancel listener for a dialog in TeamPlanEditActivity. It only writes an error-level log entry
 * tagged with the activity's local class name and changes nothing else.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import app.util.LogUtil;

class TeamPlanCancelListener implements DialogInterface.OnCancelListener {

    final TeamPlanEditActivity owner;

    TeamPlanCancelListener(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LogUtil.error(owner.getLocalClassName(), "onCancel()");
    }
}
