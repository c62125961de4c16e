/*
 * When its dialog is dismissed, for any reason, this resets linkHandled to false on the owner
 * adapter.
 */
package app.adapter;

import android.content.DialogInterface;

class DismissResetListener implements DialogInterface.OnDismissListener {

    final CircleDynamicAdapter owner;

    DismissResetListener(CircleDynamicAdapter circleDynamicAdapter) {
        this.owner = circleDynamicAdapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.linkHandled = false;
    }
}
