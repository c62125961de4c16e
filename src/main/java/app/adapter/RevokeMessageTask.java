package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.DateFormatUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.galsavio.base.BaseAsyncTask;

import java.util.Date;

/**
 * Revokes an IAAQ chat message through the backend API, then marks the local copy as revoked. The
 * request carries the announcement id from getInteraction(), the message's mi_uuid, its
 * formatted send time and its message id.
 */
class RevokeMessageTask extends BaseAsyncTask
{

    private final IaaqMessageAdapter owner;
    private final EMMessage message;

    /**
     * Constructs an asynchronous task that issues a backend API revocation request
     * and applies the result to local message state on completion.
     *
     * @param owner   the message adapter that will be updated with the revocation result
     * @param message the message being revoked
     */
    RevokeMessageTask(IaaqMessageAdapter owner, EMMessage message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    protected Object doInBackground(Object[] objects)
    {
        // If the message has no mi_uuid attribute, null is sent in its place.
        final String miUuid = message.getStringAttribute("mi_uuid", null);
        final Date timestamp = new Date(message.getMsgTime());
        final String announcementId = owner.activity.getInteraction().emGroupId;
        return ApiClient.getInstance().revokeEasemobMsg(announcementId,
                miUuid, DateFormatUtils.formatDateTime(timestamp), message.getMsgId());
    }

    @Override
    protected void onPostExecute(Object o)
    {
        // The loading indicator is dismissed before the result is checked, so it closes on both
        // success and failure.
        owner.activity.dismissLoading();
        final ResponseParser response = (ResponseParser) o;
        if (response.isSuccess())
        {
            // Stamp the message locally so the view layer can switch to revoked rendering.
            message.setAttribute("revoke_flag", "Y");
            // Writes the changed attribute back through the chat manager so the revoked state
            // survives reloading the conversation.
            EMClient.getInstance().chatManager().updateMessage(message);
            owner.notifyDataSetChanged();
        } else
        {
            owner.activity.handleErrorCode(response.getResultCode());
        }
    }
}
