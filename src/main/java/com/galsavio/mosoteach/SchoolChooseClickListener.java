/*
 * Dialog button handler that moves from CCAddPhoneActivity to SchoolChooseActivity. Through the
 * ApplyPhoneTask it forwards the activity's course, user and circle values and its origin flags as
 * extras.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;

class SchoolChooseClickListener implements DialogInterface.OnClickListener {

    final CCAddPhoneActivity.ApplyPhoneTask handler;

    SchoolChooseClickListener(CCAddPhoneActivity.ApplyPhoneTask handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(handler.activity, SchoolChooseActivity.class);
        intent.putExtra("which", handler.activity.which);
        intent.putExtra("clazzCourse", handler.activity.clazzCourse);
        intent.putExtra("userbean", handler.activity.userBean);
        intent.putExtra("fromApplyFollow", handler.activity.fromApplyFollow);
        intent.putExtra("currentCircle", handler.activity.currentCircle);
        intent.putExtra("is_create_cc", handler.activity.createCc);
        intent.putExtra("is_from_circle", handler.activity.fromCircle);
        // With CLEAR_TOP, if SchoolChooseActivity is already in the task, the activities above it
        // are closed instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.activity.startActivity(intent);
        dialog.dismiss();
    }
}
