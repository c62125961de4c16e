/*
 * Asks the data manager on a worker thread whether unread posts exist, then sets the activity's
 * new-data marker from the answer. A failed response goes to the activity's error handler and
 * leaves the marker unchanged.
 */
package com.galsavio.mosoteach.fragement;

import app.response.UnreadStatusResponse;

import com.galsavio.base.BaseAsyncTask;

class MainSettingsTask extends BaseAsyncTask {

    MainSettingsTask(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return mainFragment.dataManager.hasUnreadPost();
    }

    @Override
    protected void onPostExecute(Object result) {
        UnreadStatusResponse status = (UnreadStatusResponse) result;
        if (status.isSuccess()) {
            // The marker is set on every success, so a false answer clears a marker shown earlier.
            if (status.getHasUnreadPost()) {
                mainFragment.activity.setNewDataVisible(true);
            } else {
                mainFragment.activity.setNewDataVisible(false);
            }
        } else {
            mainFragment.activity.handleErrorCode(status.getResultCode());
        }
    }

    private final MainFragment mainFragment;

}
