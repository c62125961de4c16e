package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.galsavio.mosoteach.R;

/**
 * An OnClickListener object that is specifically set to the resend link
 * of a failed sent message.
 */
class PrivateResendClickListener implements View.OnClickListener
{

    final PrivateChatAdapter adapter;
    final int position;

    /**
     * Constructs an PrivateResendClickListener.
     *
     * @param adapter  A PrivateChatAdapter object.
     * @param position The position of the message in the
     *                 message list.
     */
    PrivateResendClickListener(PrivateChatAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // position was fixed when the listener was created. It is handed to the confirm step, so
        // it must still match the failed message's place in the list when the user confirms.
        final AlertDialog.Builder alert = new AlertDialog.Builder(adapter.activity);
        alert.setTitle(R.string.resend);
        alert.setMessage(R.string.confirm_resend);
        // Confirming starts the resend; cancelling leaves the message as failed.
        alert.setPositiveButton(R.string.confirm_text, new PrivateResendConfirmListener(this));
        alert.setNegativeButton(R.string.confirm_cancel, new DialogDismissListener(this, alert));
        alert.create().show();
    }
}
