/*
 * Shows a confirm-or-cancel prompt when a message's resend control is tapped. The position is kept
 * for the confirm handler, and the cancel handler receives the builder.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.galsavio.mosoteach.R;

/**
 * The listener for the user clicking "Resend" option.
 */
class ResendClickListener implements View.OnClickListener {

    final IaaqMessageAdapter owner;

    final int position;

    public ResendClickListener(IaaqMessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Each tap builds a fresh dialog on the adapter's activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.resend);
        builder.setMessage(R.string.confirm_resend);
        builder.setPositiveButton(R.string.confirm_text, new ResendConfirmListener(this));
        builder.setNegativeButton(R.string.confirm_cancel, new ResendCancelListener(this, builder));
        builder.create().show();
    }
}
