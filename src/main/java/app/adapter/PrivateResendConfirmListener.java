/*
 * Positive button of the resend confirmation dialog built by PrivateResendClickListener. It starts
 * the resend of the clicked row.
 */
package app.adapter;

import android.content.DialogInterface;

import com.galsavio.mosoteach.IAPrivateChatActivity;

class PrivateResendConfirmListener implements DialogInterface.OnClickListener
{

    private final PrivateResendClickListener listener;

    /**
     * Constructs an PrivateResendConfirmListener.
     *
     * @param listener The PrivateResendClickListener
     *                 object.
     */
    PrivateResendConfirmListener(PrivateResendClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The row position is passed through the activity's static retryPosition field, so it is
        // set before resendFailedMessage is called.
        IAPrivateChatActivity.retryPosition = listener.position;
        listener.adapter.activity.resendFailedMessage();
    }
}
