/*
 * Dialog button handler that closes the team list activity whichever button was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class TeamListFinishDialogListener implements DialogInterface.OnClickListener
{

    final HWTeamListActivity activity;
    
    TeamListFinishDialogListener(HWTeamListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
