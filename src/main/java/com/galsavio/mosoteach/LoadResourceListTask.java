/*
 * Loads one page of library resources for a course and appends it to the activity's resourceItems.
 * It then refreshes the footer, selection, empty message, section marks and adapter. Paging
 * follows the activity's pageIndex, which advances after every page except the last. In a share
 * circle, items that allow resubmission are removed from the whole accumulated list after each
 * load.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import app.adapter.ResourceForLeadAdapter;
import app.response.LibraryPageParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;
import com.galsavio.bean.Submission;

import java.util.ArrayList;
import java.util.List;

class LoadResourceListTask extends BaseAsyncTask {

    final ForLeadKUEditActivity activity;

    final String courseId;

    LoadResourceListTask(ForLeadKUEditActivity activity, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.listResources(courseId,
                activity.clazzCourseId,
                activity.pageIndex,
                activity.pageSize);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();

        LibraryPageParser response = (LibraryPageParser) result;

        if (response.isSuccess()) {
            SizeBean pageinfo = response.pageInfo;
            if (pageinfo.rowCount > 0) {
                // Records are appended, so page 2 adds to what page 1 left.
                activity.resourceItems.addAll(response.getItems());
                activity.footerView.setVisibility(View.VISIBLE);
            } else {
                activity.footerView.setVisibility(View.GONE);
            }

            // This is tested before pageIndex advances, so selections clear only after page 1
            // loads.
            if (activity.pageIndex == 1) {
                activity.clearSelectedResources();
            }

            // The last page greys the footer out and stops clicks; a single page also hides it but
            // keeps its space.
            if (pageinfo.page == pageinfo.pageCount) {
                activity.footerView.setTextColor(activity.getResources().getColor(R.color.text_color_b4b4b4));
                activity.footerView.setText(R.string.no_more_data);
                activity.footerView.setClickable(false);

                if (pageinfo.page == 1) {
                    activity.footerView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Example: after page 1 of 4, pageIndex becomes 2 for the next load.
                activity.pageIndex = pageinfo.page + 1;
                activity.footerView.setTextColor(activity.getResources().getColor(R.color.theme_color));
                activity.footerView.setText(R.string.click_to_load_more);

                activity.footerView.setClickable(true);
            }
            // The filter keeps only items with allowResubmit false and runs over every loaded
            // item, not just this page. The footer may already be visible even if every new item
            // is dropped.
            if (activity.isShareCircle()) {
                List<Submission> tmpList = new ArrayList<Submission>();
                for (Submission s : activity.resourceItems) {
                    if (!s.allowResubmit) {
                        tmpList.add(s);
                    }
                }
                activity.resourceItems.clear();
                activity.resourceItems.addAll(tmpList);
            }


            // Emptiness is judged after filtering, so a share-circle list whose items were all
            // removed shows the share_no_res text.
            if (activity.resourceItems.size() == 0) {
                activity.showEmptyView();
                if (activity.isShareCircle()) {
                    activity.emptyView.setText(R.string.share_no_res);
                } else {
                    // Outside share circles, the text depends on whether courseId is the screen's
                    // original course.
                    if (TextUtils.equals(courseId, activity.originalCourseId)) {
                        activity.showEmptyMessage(R.string.there_is_no_res_this);
                    } else {
                        activity.showEmptyMessage(R.string.there_is_no_res_other);
                    }
                }
            } else {
                activity.showFooterTip();
            }

            // Sections are marked on the final list before the adapter gets it.
            activity.markResourceSections();

            if (activity.resourceAdapter == null) {
                activity.resourceAdapter = new ResourceForLeadAdapter(
                        activity,
                        activity.resourceItems);
                activity.listView.setAdapter(activity.resourceAdapter);
            } else {
                activity.resourceAdapter.setItemsAndRefresh(activity.resourceItems);
            }

            // This runs last, so its footer decision overrides the settings above.
            activity.updateFooterVisibility();
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
