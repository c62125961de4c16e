/*
 * Dialog button handler that returns RESULT_OK with chooseAgain set to true and the activity's
 * memberIds under the ids key, then finishes the gift list.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class GiftListChooseAgainListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListChooseAgainListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent back = new Intent();
        back.putExtra("chooseAgain", true);
        back.putExtra("com.galsavio.mosoteach.ids", activity.memberIds);
        activity.setResult(Activity.RESULT_OK, back);
        activity.finish();
    }
}
