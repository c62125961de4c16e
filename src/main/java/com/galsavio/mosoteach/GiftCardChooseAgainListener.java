/*
 * Dialog button handler that finishes the card list with RESULT_OK. The result intent carries
 * chooseAgain set to true and the activity's memberIds as they stand at click time.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class GiftCardChooseAgainListener implements DialogInterface.OnClickListener {

    final GiftCardListActivity activity;

    GiftCardChooseAgainListener(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("chooseAgain", true);
        intent.putExtra("com.galsavio.mosoteach.ids", activity.memberIds);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
