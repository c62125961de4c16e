/*
 * Any message reselects the text sticker, but only while the sticker view is selected; the message
 * contents are ignored.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

class GiftCardHandler extends Handler {

    final GiftCardListActivity activity;

    GiftCardHandler(GiftCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.stickerView.isSelected()) {
            activity.stickerView.selectSticker(activity.textSticker);
        }
    }
}
