/*
 * Live search over the lead-edit list. Each edit reads the trimmed query: an empty query resets
 * paging, clears the loaded items and reloads them from the server, while a non-empty one filters
 * the items already loaded, ignoring case, and shows only the matches. fromWhere 1 searches
 * interaction titles, and any other value searches resource start times. The activity's item lists
 * stay whole during filtering.
 */
package com.galsavio.mosoteach;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.bean.ChoiceItem;
import com.galsavio.bean.Submission;

import java.util.ArrayList;

class LeadSearchTextWatcher implements TextWatcher {

    final ForLeadKUEditActivity activity;

    LeadSearchTextWatcher(ForLeadKUEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The query is read from the search box rather than from s, so it is always the box's full
        // text, trimmed.
        String str = activity.searchEdit.getText().toString().trim();
        // The footer is hidden on every change and comes back only through showFooterTip or a
        // later page load.
        activity.footerView.setVisibility(View.GONE);

        if (activity.fromWhere == 1) {
            if (TextUtils.isEmpty(str)) {
                // Paging goes back to page 1 and the list is emptied first, because the load tasks
                // append their records to it.
                activity.pageIndex = 1;
                activity.interactionItems.clear();
                // Share circles reload by share type; anything else reloads by course.
                if (activity.isShareCircle) {
                    activity.loadShareCircles(activity.shareType);
                } else {
                    activity.loadInteractionList(activity.courseId);
                }
            } else {
                ArrayList<ChoiceItem> mResults = new ArrayList<>();
                for (int i = 0; i < activity.interactionItems.size(); i++) {
                    ChoiceItem item = activity.interactionItems.get(i);
                    LogUtil.info("InteractionKUEditActivity",
                            item.title + "          str = " + str);
                    // Matching is a substring test that ignores case, so "ab" matches a title "Lab
                    // work".
                    if (BaseUtils.containsIgnoreCase(item.title, str)) {
                        mResults.add(item);
                    }
                }
                if (mResults.size() > 0) {
                    activity.showFooterTip();
                } else {
                    activity.showEmptyView();
                    activity.emptyView.setText(R.string.no_result_text);
                }
                // Only the adapter gets the filtered list; interactionItems keeps every loaded
                // item.
                activity.interactionAdapter.setItemsAndRefresh(mResults);
            }
        } else {
            // Same flow for resources, with the query matched against startTime.
            if (TextUtils.isEmpty(str)) {
                activity.pageIndex = 1;
                activity.resourceItems.clear();
                activity.loadResourceList(activity.courseId);
            } else {
                ArrayList<Submission> mResults = new ArrayList<>();
                for (int i = 0; i < activity.resourceItems.size(); i++) {
                    Submission item = activity.resourceItems.get(i);
                    LogUtil.info("InteractionKUEditActivity",
                            item.startTime + "          str = " + str);
                    if (BaseUtils.containsIgnoreCase(item.startTime, str)) {
                        mResults.add(item);
                    }
                }
                if (mResults.size() > 0) {
                    activity.showFooterTip();
                } else {
                    activity.showEmptyView();
                    activity.emptyView.setText(R.string.no_result_text);
                }
                activity.resourceAdapter.setItemsAndRefresh(mResults);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
