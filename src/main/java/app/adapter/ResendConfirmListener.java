/*
 * Confirm handler of the resend prompt. It first stores the chosen position in IAAQActivity's
 * static messagePosition, then asks the activity to resend, so the activity reads the position
 * just set.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.mosoteach.IAAQActivity;

/**
 * The listener for the user confirmed resending a message.
 */
class ResendConfirmListener implements DialogInterface.OnClickListener {

    final ResendClickListener owner;

    public ResendConfirmListener(ResendClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        IAAQActivity.messagePosition = owner.position;
        owner.owner.activity.resendMessage();
    }
}
