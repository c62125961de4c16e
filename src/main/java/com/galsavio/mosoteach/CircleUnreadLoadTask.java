/*
 * Loads the unread circle posts in the background and shows them in the activity's list. The load
 * replaces the activity's messages and rebuilds changedMessages so that it holds only the
 * APPLY_FOLLOW posts. The list adapter is created on the first load and reused after that.
 * Failures go to the activity's result-code handler.
 */
package com.galsavio.mosoteach;

import app.adapter.CircleUnreadAdapter;
import app.response.PostSummaryResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.PostBean;

class CircleUnreadLoadTask extends BaseAsyncTask {
    final CircleUnreadMsgActivity activity;

    CircleUnreadLoadTask(final CircleUnreadMsgActivity a) {
        activity = a;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        return activity.dataManager.listUnreadPosts();
    }

    @Override
    protected void onPostExecute(final Object result) {
        activity.dismissDialogs();
        final PostSummaryResponse response = (PostSummaryResponse) result;
        if (response.isSuccess()) {
            // The old list is emptied and then swapped for the response's list, so anything still
            // holding the old list sees it empty.
            activity.messages.clear();
            activity.messages = response.getPosts();
            activity.changedMessages.clear();
            for (final PostBean pbItem : activity.messages) {
                if ("APPLY_FOLLOW".equals(pbItem.postType)) {
                    activity.changedMessages.add(pbItem);
                }
            }
            // The adapter is built and attached once. Later loads hand it the new list and refresh
            // it in place.
            if (null == activity.messageAdapter) {
                activity.messageAdapter = new CircleUnreadAdapter(activity, activity.messages);
                activity.messageList.setAdapter(activity.messageAdapter);
            } else {
                activity.messageAdapter.setItemsAndRefresh(activity.messages);
            }
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
