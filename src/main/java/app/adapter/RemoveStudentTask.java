/*
 * Background task that asks the API client to remove a member identified by key and label. It
 * shows the owning MemberAdapter's activity loading indicator while it runs. On success it removes
 * the item from the adapter's list, marks the activity changed, refreshes the list and hides the
 * right action view. Other result codes go to the activity's toast or error handling.
 */
package app.adapter;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BookInfoBean;
import com.galsavio.mosoteach.R;

import app.api.ApiClient;
import app.api.ResponseParser;

class RemoveStudentTask extends BaseAsyncTask {
    final String key;
    final String label;
    final BookInfoBean item;
    final MemberAdapter owner;

    RemoveStudentTask(MemberAdapter owner, String key, String label, BookInfoBean item) {
        this.owner = owner;
        this.key = key;
        this.label = label;
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        owner.activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the network call runs off the UI thread. Its result is cast to ResponseParser in
        // onPostExecute.
        return ApiClient.getInstance().removeMembers(key, label);
    }

    @Override
    protected void onPostExecute(Object result) {
        owner.activity.dismissLoading();
        // The expanded row is closed before the result is checked, so it closes whatever the
        // outcome.
        owner.closeExpanded();

        ResponseParser resParser = (ResponseParser) result;
        if (resParser.isSuccess()) {
            // Removes the first list element equal to the bean given at construction.
            owner.items.remove(item);
            owner.activity.hasChange = true;
            owner.notifyDataSetChanged();
            owner.activity.rightActionView.setVisibility(View.GONE);
        } else if (2007 == resParser.getResultCode()) {

            // Result code 2007 shows a toast with the code and marks the data changed, but does not remove
            // the item from the local list.
            owner.activity.showCodeToast(R.string.activity_delete, resParser.getResultCode());

            owner.activity.hasChange = true;
            owner.activity.getLoadingDialog();
        } else {
            owner.activity.handleErrorCode(resParser.getResultCode());
        }
    }
}
