/*
 * Dialog button listener that closes its dialog, whichever button was pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class ClazzCourseDismissListener implements DialogInterface.OnClickListener {
    final ClazzCourseActivity activity;

    ClazzCourseDismissListener(final ClazzCourseActivity a) {
        activity = a;
    }

    @Override
    public void onClick(final DialogInterface i, final int w) {
        i.dismiss();
    }
}
