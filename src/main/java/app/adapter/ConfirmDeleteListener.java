/*
 * Handles a dialog button by asking the owning CircleDynamicAdapter to delete the post it was
 * built with. It ignores which button was pressed.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.bean.PostBean;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final CircleDynamicAdapter owner;
    final PostBean item;

    ConfirmDeleteListener(CircleDynamicAdapter circleDynamicAdapter, PostBean item) {
        this.owner = circleDynamicAdapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deletePost(item);
    }
}
