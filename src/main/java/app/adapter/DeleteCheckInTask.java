/*
 * Deletes the check-in record at a given adapter position through the API, with a loading dialog
 * shown while the call runs. On success the record is removed from the adapter's list and the list
 * is redrawn. On failure the result code is passed to the activity.
 */
package app.adapter;

import app.api.ApiClient;
import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;

class DeleteCheckInTask extends BaseAsyncTask {
    final CheckInTeacherAdapter adapter;
    final int position;

    DeleteCheckInTask(CheckInTeacherAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        adapter.activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        ApiClient api = ApiClient.getInstance(adapter.context);
        // The record id is read by position when the task runs, so the list must not change
        // between confirming and this call.
        String checkInId = adapter.getItem(position).checkinId;
        return api.deleteCheckinRecord(checkInId);
    }

    @Override
    protected void onPostExecute(Object result) {
        adapter.activity.dismissDialogs();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            // The stored position is reused for the removal, which assumes the list kept the same
            // order during the request.
            adapter.items.remove(position);
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.showDeleteError(response.getResultCode());
        }
    }
}
