/*
 * Loads one page of interactions matching a keyword for a share circle and appends it to the
 * activity's interaction list. It then updates the load-more footer, the empty message and the
 * list adapter. The activity's pageIndex and pageSize drive paging, and pageIndex moves on after
 * each load that is not the last. Records are only appended here, so a fresh search needs
 * interactionItems emptied beforehand.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

import app.adapter.InteractionLeadAdapter;
import app.response.PagedResourceResponse;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;

class LoadInteractionListTask extends BaseAsyncTask {

    final ForLeadKUEditActivity activity;

    final String keyword;

    LoadInteractionListTask(ForLeadKUEditActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.listInteractionsToCircle(keyword,
                activity.pageIndex,
                activity.pageSize);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();

        PagedResourceResponse response = (PagedResourceResponse) result;

        if (response.isSuccess()) {
            SizeBean pageinfo = response.pageInfo;
            // When rowCount is positive, this page's records are appended and the footer is shown.
            if (pageinfo.rowCount > 0) {
                activity.interactionItems.addAll(response.getRecords());
                activity.footerView.setVisibility(View.VISIBLE);
            }
            // The last page greys the footer out and makes it unclickable.
            if (pageinfo.page == pageinfo.pageCount) {
                activity.footerView.setTextColor(activity.getResources().getColor(R.color.text_color_b4b4b4));
                activity.footerView.setText(R.string.no_more_data);
                activity.footerView.setClickable(false);

                // If the first page is also the last there is nothing more to load, so the footer
                // is hidden but still takes its space.
                if (pageinfo.page == 1) {
                    activity.footerView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Example: after page 2 of 5, pageIndex becomes 3 for the next footer click.
                activity.pageIndex = pageinfo.page + 1;
                activity.footerView.setTextColor(activity.getResources().getColor(R.color.theme_color));
                activity.footerView.setText(R.string.click_to_load_more);
                activity.footerView.setClickable(true);
            }
            activity.searchLayout.setVisibility(View.VISIBLE);
            // Selections are cleared on every load here, not only on page 1.
            activity.clearSelectedResources();

            if (activity.interactionItems.size() == 0) {
                activity.showEmptyView();
                if (activity.isShareCircle()) {
                    // In a share circle, shareType "CREATE" picks the no-interaction text and any
                    // other type picks the no-homework text.
                    if (activity.shareType.equals("CREATE")) {
                        activity.emptyView.setText(R.string.share_no_interaction);
                    } else {
                        activity.emptyView.setText(R.string.share_no_hw);
                    }
                } else {
                    // TextUtils.equals treats two nulls as equal, so a null courseId compared with
                    // a null originalCourseId counts as this course.
                    if (TextUtils.equals(activity.courseId, activity.originalCourseId)) {
                        activity.showEmptyMessage(R.string.there_is_no_interaction_this);
                    } else {
                        activity.showEmptyMessage(R.string.there_is_no_interaction_other);
                    }
                }
            } else {
                activity.showFooterTip();
            }
            // Sorting and marking run before the adapter gets the list, so it draws the final
            // order.
            activity.sortAndMarkInteractionDays();
            // The adapter is created once and reused after that.
            if (activity.interactionAdapter == null) {
                activity.interactionAdapter = new InteractionLeadAdapter(
                        activity,
                        activity.interactionItems);
                activity.listView.setAdapter(activity.interactionAdapter);
            } else {
                activity.interactionAdapter.setItemsAndRefresh(activity.interactionItems);
            }
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
