package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;

/**
 * Fetches the profile and publishes the resulting discover info app-wide.
 */
class DiscoverLoadTask extends BaseAsyncTask {
    final DiscoverFragment discoverFragment;

    DiscoverLoadTask(DiscoverFragment fragment) {
        this.discoverFragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return discoverFragment.clazzManager.getProfile();
    }

    @Override
    protected void onPostExecute(Object result) {
        UserInfo userResponse = (UserInfo) result;
        if (userResponse.isSuccess()) {
            discoverFragment.discoverCache.updateUser(userResponse);
            // The info is read back from the cache just filled, so it reflects this response.
            discoverFragment.discoverInfo = discoverFragment.discoverCache.loadUser();
            MTApp.getInstance().setUserInfo(discoverFragment.discoverInfo);
        } else {
            discoverFragment.mainActivity.handleErrorCode(userResponse.getResultCode());
        }
    }
}
