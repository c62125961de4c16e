package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * An OnClickListener object that dismisses the resend confirmation dialog.
 */
class DialogDismissListener implements DialogInterface.OnClickListener
{

    private final PrivateResendClickListener listener;
    private final AlertDialog.Builder builder;

    /**
     * Constructs an DialogDismissListener.
     *
     * @param listener The PrivateResendClickListener
     *              object.
     * @param builder  An AlertDialog.Builder object.
     */
    DialogDismissListener(PrivateResendClickListener listener, AlertDialog.Builder builder)
    {
        this.listener = listener;
        this.builder = builder;
    }

    /**
     * Negative-button handler for the resend dialog. AlertDialog closes itself after a button
     * click, so on this path no resend takes place.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        builder.create().dismiss();
    }
}
