/*
 * Loads one page of a course's interactions for the class course and appends it to the activity's
 * list. It then refreshes the footer, empty message, section marks and adapter. The activity's
 * pageIndex decides which page is fetched and moves on after each load that is not the last, so
 * repeated runs walk the pages in order.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import app.adapter.InteractionLeadAdapter;
import app.response.PagedResourceResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;

class LoadInteractionPageTask extends BaseAsyncTask {

    final ForLeadKUEditActivity activity;

    final String courseId;

    LoadInteractionPageTask(ForLeadKUEditActivity activity, String courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.listInteractions(courseId,
                activity.clazzCourseId,
                activity.pageIndex,
                activity.pageSize);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();

        PagedResourceResponse response = (PagedResourceResponse) result;

        if (response.isSuccess()) {
            SizeBean pageinfo = response.pageInfo;
            if (pageinfo.rowCount > 0) {
                activity.interactionItems.addAll(response.getRecords());
                activity.footerView.setVisibility(View.VISIBLE);
            } else {
                // With no rows the footer is hidden entirely and takes no space.
                activity.footerView.setVisibility(View.GONE);
            }

            // pageIndex is checked before it is advanced below, so selections clear only when page
            // 1 was just loaded. Example: loading page 1 of 3 clears them, then sets pageIndex to
            // 2.
            if (activity.pageIndex == 1) {
                activity.clearSelectedInteractions();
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
                activity.pageIndex = pageinfo.page + 1;
                activity.footerView.setTextColor(activity.getResources().getColor(R.color.theme_color));
                activity.footerView.setText(R.string.click_to_load_more);

                activity.footerView.setClickable(true);
            }

            if (activity.interactionItems.size() == 0) {
                activity.showEmptyView();
                // The empty text tells whether the list belongs to the screen's own course or to
                // another one.
                if (TextUtils.equals(courseId, activity.originalCourseId)) {
                    activity.showEmptyMessage(R.string.there_is_no_interaction_this);
                } else {
                    activity.showEmptyMessage(R.string.there_is_no_interaction_other);
                }
            } else {
                activity.showFooterTip();
            }

            // Sections are marked before the adapter gets the list.
            activity.markInteractionSections();

            if (activity.interactionAdapter == null) {
                activity.interactionAdapter = new InteractionLeadAdapter(
                        activity,
                        activity.interactionItems);
                activity.listView.setAdapter(activity.interactionAdapter);
            } else {
                activity.interactionAdapter.setItemsAndRefresh(activity.interactionItems);
            }

            // This runs last, so its decision about the footer wins over the settings above.
            activity.updateFooterVisibility();
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
