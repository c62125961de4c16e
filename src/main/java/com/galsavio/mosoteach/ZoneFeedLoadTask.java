/*
 * Loads a page of zone posts for UserZoneActivity, starting at lastPosition with pageSize items.
 * When myPost is set, its author's posts are requested. Otherwise a null user id is sent. New
 * posts are appended, date headers are marked and the adapter is notified, and the footer shows
 * while the server reports more pages.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.response.ZonePostListResponse;
import app.util.BaseUtils;

class ZoneFeedLoadTask extends BaseAsyncTask {

    final UserZoneActivity activity;

    ZoneFeedLoadTask(UserZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object result;
        if (activity.myPost != null) {
            String userId = activity.myPost.authorId;
            result = activity.userManager.listZonePosts(userId, activity.lastPosition,
                    activity.pageSize);
        } else {
            result = activity.userManager.listZonePosts(null, activity.lastPosition,
                    activity.pageSize);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();

        ZonePostListResponse response = (ZonePostListResponse) result;
        if (response.isSuccess()) {
            // The marker advances only when more pages exist, so once data runs out lastPosition
            // keeps its last value.
            if (response.hasMore) {
                activity.lastPosition = response.marker;
            }
            if (response.posts != null && response.posts.size() > 0) {
                activity.zonePosts.addAll(response.posts);
                activity.markDateHeaders();
                activity.zoneAdapter.notifyDataSetChanged();
            } else {
                // The empty view shows whenever this page is empty, even if earlier pages already
                // filled the list.
                activity.emptyLayout.setVisibility(View.VISIBLE);
                // When an author id is known, the empty text switches to the user-zone message and
                // the send-post hint is hidden.
                if (activity.myPost != null && !TextUtils.isEmpty(activity.myPost.authorId)) {
                    // 有用户身份
                    activity.emptyContentView
                            .setText(BaseUtils.getAppString(R.string.user_zone_empty));
                    activity.sendPostHint.setVisibility(View.GONE);
                }
            }
            activity.zoneAdapter.setShowFooter(response.hasMore);
        }
    }
}
