/*
 * Negative-button handler of the resend prompt built by ResendClickListener. It receives that
 * builder and starts no resend, leaving the stored message position untouched.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The listener for the user cancelled resending a message.
 */
class ResendCancelListener implements DialogInterface.OnClickListener {

    final ResendClickListener owner;

    private final AlertDialog.Builder builder;

    public ResendCancelListener(ResendClickListener owner, AlertDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        builder.create().dismiss();
    }
}
