/*
 * Dialog button handler that returns RESULT_OK with chooseAgain set to true and leaveMemberIds
 * under the ids key, then finishes. It differs from the choose-again listener only in the list it
 * sends.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class GiftListSubmitListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListSubmitListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent chooseAgain = new Intent();
        chooseAgain.putExtra("chooseAgain", true);
        chooseAgain.putExtra("com.galsavio.mosoteach.ids", activity.leaveMemberIds);
        activity.setResult(Activity.RESULT_OK, chooseAgain);
        activity.finish();
    }
}
