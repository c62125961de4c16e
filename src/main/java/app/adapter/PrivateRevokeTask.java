/*
 * Revokes a private chat message through the backend API on a background thread. Back on the UI
 * thread, it dismisses the loading indicator and either marks the local message revoked or passes
 * the result code to the activity.
 */
package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.DateFormatUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.galsavio.base.BaseAsyncTask;

import java.util.Date;

class PrivateRevokeTask extends BaseAsyncTask
{

    private final PrivateChatAdapter adapter;
    private final EMMessage message;

    PrivateRevokeTask(PrivateChatAdapter adapter, EMMessage message)
    {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    protected Object doInBackground(Object[] objects)
    {
        // The send time is converted from epoch milliseconds and formatted for the request. The
        // mi_uuid attribute is null when the message lacks it.
        final Date date = new Date(message.getMsgTime());
        final String miUuid = message.getStringAttribute("mi_uuid", null);
        return ApiClient.getInstance().revokePrivateMessage(adapter.activity.groupId,
                message.getMsgId(), DateFormatUtils.formatDateTime(date), miUuid);
    }

    @Override
    protected void onPostExecute(Object o)
    {
        adapter.activity.dismissLoading();
        final ResponseParser parser = (ResponseParser) o;
        if (parser.isSuccess())
        {
            // The revoke flag is saved through the chat manager, so the stored message keeps the
            // revoked state before the list redraws.
            message.setAttribute("revoke_flag", "Y");
            EMClient.getInstance().chatManager().updateMessage(message);
            adapter.notifyDataSetChanged();
        } else
        {
            adapter.activity.handleErrorCode(parser.getResultCode());
        }
    }
}
