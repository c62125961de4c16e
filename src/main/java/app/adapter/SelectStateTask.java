/*
 * Marks a message as collected ("Y") on the server, using the uuid stored in the message's mi_uuid
 * attribute. On success it records the state in the message's selection_state attribute, refreshes
 * the list and raises the activity's count by one.
 */
package app.adapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.galsavio.base.BaseAsyncTask;

import app.api.ApiClient;
import app.api.ResponseParser;

class SelectStateTask extends BaseAsyncTask {
    final IAQAHistoryAdapter adapter;
    final EMMessage message;

    SelectStateTask(IAQAHistoryAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // result stays null if reading mi_uuid throws, and onPostExecute then does nothing.
        ResponseParser result = null;
        try {
            result = ApiClient.getInstance().setMessageCollect(
                    message.getStringAttribute("mi_uuid"), "Y");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object object) {
        // A null result means the attribute read failed, so no error is reported to the user.
        if (object != null) {
            ResponseParser result = (ResponseParser) object;
            if (result.isSuccess()) {
                message.setAttribute("selection_state", "Y");
                adapter.notifyDataSetChanged();
                adapter.activity.updateCount(1);
            } else {
                adapter.activity.handleResultCode(result.getResultCode());
            }
        }
    }
}
