package app.adapter;

import android.content.DialogInterface;

import com.galsavio.mosoteach.IAPrivateChatActivity;

class ResendConfirmListener2 implements DialogInterface.OnClickListener
{

    private final ResendClickListener2 listener;

    /**
     * Constructs an ResendConfirmListener2.
     *
     * @param listener The ResendClickListener2
     *                 object.
     */
    ResendConfirmListener2(ResendClickListener2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The position is passed through a static field on IAPrivateChatActivity, so it must be
        // set before resendFailedMessage runs.
        IAPrivateChatActivity.retryPosition = listener.position;
        listener.adapter.activity.resendFailedMessage();
    }
}
