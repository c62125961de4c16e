/*
 * Loads the user's favorite posts for UserFavorActivity. The API call runs off the UI thread with
 * activity.keyword as the marker and a null circle id. The result is then appended to favorPosts,
 * and either the list or the empty view is shown. The response's marker and has-more flag are
 * written back into the activity, so the next run continues from where this one ended.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.adapter.UserFavorAdapter;
import app.response.FavoritePostListResponse;

class FavorLoadTask extends BaseAsyncTask {

    final UserFavorActivity activity;

    FavorLoadTask(UserFavorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String circleId = null;
        return activity.apiClient.listFavouritePosts(activity.keyword, circleId);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are dismissed first, so they close on both success and failure.
        activity.dismissDialogs();

        FavoritePostListResponse response = (FavoritePostListResponse) result;
        if (response.isSuccess()) {
            activity.keyword = response.getMarker();
            activity.changed = response.isHasMore();
            // Posts are appended rather than replaced, so favorPosts builds up every page loaded
            // so far.
            activity.favorPosts.addAll(response.getPosts());

            // The empty view appears only when the whole list is still empty, not just when this
            // page brought no posts.
            if (activity.favorPosts.size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.favoriteList.setVisibility(View.VISIBLE);
                // The adapter is created once. Later pages hand it the same list again through
                // setItemsAndRefresh.
                if (activity.favorAdapter == null) {
                    activity.favorAdapter = new UserFavorAdapter(activity, activity.favorPosts);
                    activity.favoriteList.setAdapter(activity.favorAdapter);
                } else {
                    activity.favorAdapter.setItemsAndRefresh(activity.favorPosts);
                }
            } else {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.favoriteList.setVisibility(View.GONE);
            }
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
