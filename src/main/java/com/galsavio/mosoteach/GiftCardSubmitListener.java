/*
 * Dialog button handler that finishes the card list with RESULT_OK and chooseAgain set to true.
 * Unlike GiftCardChooseAgainListener, it sends the member ids captured when it was built, not the
 * activity's current memberIds.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

class GiftCardSubmitListener implements DialogInterface.OnClickListener {

    final ArrayList memberIds;

    final GiftCardListActivity activity;

    GiftCardSubmitListener(GiftCardListActivity activity, ArrayList ids) {
        this.activity = activity;
        memberIds = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("chooseAgain", true);
        intent.putExtra("com.galsavio.mosoteach.ids", memberIds);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
