/*
 * Loads who has and has not viewed a resource for CCResCheckInfoActivity. The view records are
 * fetched in the background by resource id. The two tab labels then show the counts, the reminder
 * area is set up, and the list shows the unviewed records. Failures go to the activity's
 * result-code handler.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;

import app.adapter.CheckInfoAdapter;
import app.api.ApiClient;
import app.response.ReadStatusParser;

class ResCheckLoadTask extends BaseAsyncTask {

    final CCResCheckInfoActivity activity;

    ResCheckLoadTask(CCResCheckInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return ApiClient.getInstance().listFileViewRecords(activity.resourceBean.resId);
    }

    @Override
    protected void onPostExecute(Object result) {
        ReadStatusParser readStatus = (ReadStatusParser) result;
        if (readStatus.isSuccess()) {
            activity.viewedRecords = readStatus.getViewed();
            activity.unviewedRecords = readStatus.getUnviewed();
            // Tab titles are format strings filled with the list sizes. For example, 12 viewed and
            // 3 unviewed records put 12 and 3 into the two labels.
            activity.viewTab.setText(activity.getString(R.string.res_check_info_view_count,
                    activity.viewedRecords.size()));
            activity.unviewTab.setText(activity.getString(R.string.res_check_info_unview_count,
                    activity.unviewedRecords.size()));
            // The reminder area is hidden when no record is left unviewed or when canRemind
            // returns false.
            if (activity.unviewedRecords.size() == 0 || !activity.canRemind()) {
                activity.unviewRemindLayout.setVisibility(View.GONE);
            } else {
                activity.unviewRemindLayout.setVisibility(View.VISIBLE);
                // If the server still allows a push reminder, the remind button shows. Otherwise
                // the already-reminded row shows, with the last reminder time.
                if (readStatus.isAllowPushRemind()) {
                    activity.unviewRemindView.setVisibility(View.VISIBLE);
                    activity.unviewAlreadyRemindView.setVisibility(View.GONE);
                } else {
                    activity.unviewRemindView.setVisibility(View.GONE);
                    activity.unviewAlreadyRemindView.setVisibility(View.VISIBLE);
                    activity.unviewAlreadyRemindView.setRightText(readStatus.getLastPushRemindTime());
                }
            }
            // The list always shows the unviewed records. The adapter is built on the first load
            // and refreshed with the new list afterwards.
            if (activity.recordAdapter == null) {
                activity.recordAdapter = new CheckInfoAdapter(activity, activity.unviewedRecords);
                activity.recordListView.setAdapter(activity.recordAdapter);
            } else {
                activity.recordAdapter.setItemsAndRefresh(activity.unviewedRecords);
            }
        } else {
            activity.handleResultCode(readStatus.getResultCode());
        }
    }
}
