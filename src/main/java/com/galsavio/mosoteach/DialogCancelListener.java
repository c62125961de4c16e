/*
 * Dialog cancel handler. When no auto end time text has been set, it switches auto end off and
 * hides the auto length row; otherwise it leaves the earlier choice as it was.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final IAStormEditActivity activity;

    DialogCancelListener(IAStormEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
            activity.disableAutoEnd();
            activity.hideAutoLength();
        }
    }
}
