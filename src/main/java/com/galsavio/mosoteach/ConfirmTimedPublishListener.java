/*
 * Confirm button for timed publishing: it marks the resource as released at the time the date
 * picker last stored in the activity, then submits it through the activity's own inner submit
 * task.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

import com.galsavio.bean.CourseResourceBean;

class ConfirmTimedPublishListener implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    final CourseResourceBean resource;

    ConfirmTimedPublishListener(ForLeadKUEditActivity activity, CourseResourceBean resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resource.releaseType = "TIMED";
        // releaseTimeText is the formatted text written by LeadDatePickListener; if no date was
        // picked, it is whatever the activity held before.
        resource.releaseTime = activity.releaseTimeText;
        activity.new LeadSubmitTask(resource).execute(new Void[0]);
    }
}
