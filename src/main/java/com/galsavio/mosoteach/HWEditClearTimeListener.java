/*
 * Dialog button on HWEditActivity. When the homework has no auto-end time it disables and hides
 * the time row; otherwise the row stays as it is.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;

class HWEditClearTimeListener implements DialogInterface.OnClickListener {

    final HWEditActivity activity;

    HWEditClearTimeListener(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (TextUtils.isEmpty(HWEditActivity.homework.autoEndTime)) {
            activity.setTimeDisabled();
            activity.hideShowTime();
        }
    }
}
