/*
 * Loads one page of trade records for BlueBeanCenterActivity on a background thread, using the
 * activity's lastCursor as the paging marker. The page is then merged into the activity's shared
 * blueBeanList. On success it saves the next cursor, records whether more pages exist, clears the
 * list first when forceRefresh is set, and creates or refreshes the list adapter. On failure the
 * result code goes to the activity's handler.
 */
package com.galsavio.mosoteach;

import android.view.View;

import app.response.BalanceRecordList;
import app.adapter.BlueBeanDetailsAdapter;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 * 交易记录加载任务
 */
class BlueBeanRecordLoadTask extends BaseAsyncTask {

    final BlueBeanCenterActivity activity;

    BlueBeanRecordLoadTask(BlueBeanCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Sends the marker saved from the previous successful page, so each run fetches the page
        // after the last one loaded.
        return this.activity.dataManager.listTradeRecords(this.activity.lastCursor, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.activity.dismissDialogs();
        BalanceRecordList recordList = (BalanceRecordList) result;
        if (recordList.isSuccess()) {
            this.activity.lastCursor = recordList.getMarker();
            // refreshing takes the response's has-more flag, so it stays true while further pages
            // remain.
            this.activity.refreshing = recordList.isHasMore();
            // forceRefresh makes this page replace the accumulated records instead of being
            // appended to them. The flag is reset so that later pages append again.
            if (this.activity.forceRefresh) {
                this.activity.blueBeanList.clear();
                this.activity.forceRefresh = false;
            }
            this.activity.blueBeanList.addAll(recordList.getTransactions());
            LogUtil.info(this.activity.getLocalClassName(), "===recordList===" + this.activity.blueBeanList.toString() + "=======" + (this.activity.detailsAdapter == null));

            // The adapter is built once, on the first successful page, and is refreshed
            // afterwards. Both paths are given the same list instance.
            if (this.activity.detailsAdapter == null) {
                this.activity.detailsAdapter = new BlueBeanDetailsAdapter(this.activity, this.activity.blueBeanList);
                this.activity.detailsListView.setAdapter(this.activity.detailsAdapter);
            } else {
                this.activity.detailsAdapter.setItemsAndRefresh(this.activity.blueBeanList);
            }

            // When there are no records at all, the list view is hidden.
            if (this.activity.blueBeanList.size() > 0) {
                this.activity.detailsListView.setVisibility(View.VISIBLE);
            } else {
                this.activity.detailsListView.setVisibility(View.GONE);
            }
        } else {
            this.activity.handleResultCode(recordList.getResultCode());
        }

    }
}
