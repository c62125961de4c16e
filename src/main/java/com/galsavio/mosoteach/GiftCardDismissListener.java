/*
 * Dialog button handler whose only effect is dismissing the dialog it belongs to.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftCardDismissListener implements DialogInterface.OnClickListener {

    final GiftCardListActivity activity;

    GiftCardDismissListener(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
