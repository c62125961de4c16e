/*
 * Dialog button handler that closes the gift list and reports back with RESULT_OK and the extra
 * action.closed set to true.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class GiftListCloseListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListCloseListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("action.closed", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
