/*
 * Dialog button handler that closes the storm activity, whichever button is pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class IAStormFinishDialogListener implements DialogInterface.OnClickListener {
final IAStormActivity2 activity;

IAStormFinishDialogListener(IAStormActivity2 activity) {
    this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
    activity.finish();
}
}
