/*
 * Updates a message row after a send attempt. Video rows lose their percentage text, a FAIL status
 * shows a toast, and the list is redrawn in every case.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.galsavio.mosoteach.R;

class SendStatusRunnable implements Runnable
{

    private final IaaqMessageAdapter adapter;
    private final EMMessage msgToSend;
    private final IaaqMessageAdapter.MessageViewHolder holder;

    SendStatusRunnable(IaaqMessageAdapter adapter, EMMessage msgToSend, IaaqMessageAdapter.MessageViewHolder holder)
    {
        this.adapter = adapter;
        this.msgToSend = msgToSend;
        this.holder = holder;
    }

    @Override
    public void run()
    {
        if (msgToSend.getType() == EMMessage.Type.VIDEO)
        {
            holder.primaryText.setVisibility(View.GONE);
        }
        // A status other than SUCCESS or FAIL, such as one still in progress, shows no toast but
        // still reaches the redraw below.
        if (msgToSend.status() != EMMessage.Status.SUCCESS)
        {
            if (msgToSend.status() == EMMessage.Status.FAIL)
            {
                Toast.makeText(
                        adapter.activity,
                        adapter.activity.getString(R.string.send_fail)
                                + adapter.activity
                                .getString(R.string.connect_failuer_toast),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every status, including SUCCESS.
        adapter.notifyDataSetChanged();
    }
}
