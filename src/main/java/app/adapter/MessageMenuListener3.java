package app.adapter;

import android.content.DialogInterface;

/**
 * Index 0 copies and 1 answers. This order must match the menu items.
 */
class MessageMenuListener3 implements DialogInterface.OnClickListener {
    final PrivateChatAdapter outer;
    final int position;

    MessageMenuListener3(PrivateChatAdapter adapter, int pos) {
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
        default:
            break;
        }
    }

}
