package com.galsavio.mosoteach;

import android.content.DialogInterface;

import com.galsavio.bean.ResourceBean2;

/**
 * Confirms a timed publish of the given resource.
 */
class ConfirmTimedPublishListener implements DialogInterface.OnClickListener {

    final ForLeadKUEditActivity activity;

    final ResourceBean2 resource;

    ConfirmTimedPublishListener(ForLeadKUEditActivity activity, ResourceBean2 resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The resource is changed in place before being published. releaseTime is the text set by
        // the date picker.
        resource.releaseType = "TIMED";
        resource.releaseTime = activity.releaseTimeText;
        activity.new LeadSubmitTask(resource).execute(new Void[0]);
    }
}
