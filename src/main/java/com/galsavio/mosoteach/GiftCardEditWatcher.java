/*
 * Caps the card text at 50 characters by deleting everything past index 50 after each edit. For
 * example, pasting 60 characters keeps the first 50.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import com.galsavio.base.BaseTextWatcher;

class GiftCardEditWatcher extends BaseTextWatcher {

    final GiftCardEditActivity activity;

    GiftCardEditWatcher(GiftCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int l = s.length();
        if (l > 50){
            s.delete(50, l);
        }
    }
}
