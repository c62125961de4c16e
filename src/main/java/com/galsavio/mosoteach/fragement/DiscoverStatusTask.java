package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.response.UnreadStatusResponse;

/**
 * Checks for unread posts and drives the new-data dot.
 */
class DiscoverStatusTask extends BaseAsyncTask {
    final DiscoverFragment discoverFragment;

    DiscoverStatusTask(DiscoverFragment fragment) {
        this.discoverFragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return discoverFragment.clazzManager.hasUnreadPost();
    }

    @Override
    protected void onPostExecute(Object result) {
        UnreadStatusResponse unreadStatusResponse = (UnreadStatusResponse) result;
        if (unreadStatusResponse.isSuccess()) {
            if (unreadStatusResponse.getHasUnreadPost()) {
                discoverFragment.newDataDot.setVisibility(View.VISIBLE);
                discoverFragment.mainActivity.setNewDataVisible(true);
            } else {

                discoverFragment.newDataDot.setVisibility(View.GONE);
                discoverFragment.mainActivity.setNewDataVisible(false);
            }
            // The next check is scheduled only after success. After a failure, polling stops until
            // it is started again.
            discoverFragment.scheduleNewDataCheck();
        } else {
            discoverFragment.mainActivity.handleErrorCode(unreadStatusResponse.getResultCode());
        }

    }
}
