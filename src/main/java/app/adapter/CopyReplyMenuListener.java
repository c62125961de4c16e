/*
 * Forwards a dialog menu choice to the PrivateChatAdapter for the message position stored when the
 * listener is built, so each long-pressed message needs its own instance.
 */
package app.adapter;

import android.content.DialogInterface;

/**
 * Index 0 copies and 1 answers. This order must match the menu items.
 */
class CopyReplyMenuListener implements DialogInterface.OnClickListener {
    final PrivateChatAdapter outer;
    final int position;

    CopyReplyMenuListener(PrivateChatAdapter adapter, int pos) {
        outer = adapter;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            outer.copy(position);
            break;
        case 1:
            outer.answer(position);
            break;
        // Any other index does nothing.
        default:
            break;
        }
    }

}
