/*
 * Loads one page of a circle's timeline in the background, using the circle id and the activity's
 * searchKey as the marker. On success, a pending refresh (isLoading) first clears the old items;
 * then the new items are appended, date boundaries are marked and the adapter is refreshed. The
 * empty layout replaces the list when there are no items. When has_more is "Y", the returned
 * marker is stored for the next page and the footer shows.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseAsyncTask;
import app.response.EntityFeed;

class TimeLineLoadTask extends BaseAsyncTask {

    final TimeLineActivity owner;
    final String           text;

    TimeLineLoadTask(TimeLineActivity activity, String text) {
        super();
        owner = activity;
        this.text = text;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return owner.api.listCircleTimeLine(text, owner.searchKey);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        owner.dismissDialogs();
        owner.stopRefresh();

        EntityFeed s = (EntityFeed) result;
        if (s.isSuccess()) {
            if (owner.isLoading) {
                owner.timelineItems.clear();
                // Without isLoading the page is appended to the current items, which is how later
                // pages extend the list.
                owner.isLoading = false;
            }
            owner.timelineItems.addAll(s.items);
            owner.markDateBoundaries();
            owner.timelineAdapter.setItemsAndRefresh(owner.timelineItems);

            if (owner.timelineItems.size() == 0) {
                owner.timelineListView.setVisibility(View.GONE);
                owner.findViewById(R.id.timeline_empty_layout).setVisibility(View.VISIBLE);
            } else {
                owner.timelineListView.setVisibility(View.VISIBLE);
                owner.findViewById(R.id.timeline_empty_layout).setVisibility(View.GONE);
            }
            if ("Y".equals(s.has_more)) {
                owner.searchKey = s.marker;
            }
            owner.timelineAdapter.setShowFooter("Y".equals(s.has_more));
        } else {
            owner.isLoading = false;
            owner.handleResultCode(s.getResultCode());
        }
    }
}
