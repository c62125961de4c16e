/*
 * Loads one page of a member's notes into the shared readProgressItems list; page 1 clears the
 * list first and later pages append. timelinePage is advanced past the page just returned, so the
 * next run fetches the following page. A lazily created NoteListAdapter shows the list, and
 * load-more follows page against pageCount. An empty result shows the no-note hint, and failures
 * go to handleErrorCode.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewGroup;

import app.adapter.NoteListAdapter;
import app.response.NotePageResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ChartBean;

/**
 * 笔记加载任务
 * 
 */
class NoteLoadTask extends BaseAsyncTask {

    final MemberDetailActivity activity;

    NoteLoadTask(MemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.sessionManager.getMark(activity.bookId, activity.memberBean.userId,
                activity.timelinePage);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();
        NotePageResponse response = (NotePageResponse) result;
        if (response.isSuccess()) {
            ViewGroup.LayoutParams layoutParams = activity.radioGroupSpace.getLayoutParams();
            layoutParams.height = BaseUtils.dpToPx(activity, 1);
            activity.radioGroupSpace.setLayoutParams(layoutParams);
            ChartBean page = response.getPage();
            // For example, after page 2 loads, timelinePage becomes 3.
            activity.timelinePage = page.page + 1;
            if (page.page == 1) {
                activity.readProgressItems.clear();
            }
            activity.readProgressItems.addAll(response.getPage().items);
            if (activity.noteAdapter == null) {
                activity.noteAdapter = new NoteListAdapter(activity.getApplicationContext(),
                        activity.readProgressItems);
            }
            if (activity.activeAdapter != activity.noteAdapter) {
                activity.noteAdapter.setItemsSilently(activity.readProgressItems);
                activity.setTimelineAdapter(activity.noteAdapter);
            } else {
                activity.noteAdapter.setItemsAndRefresh(activity.readProgressItems);
            }
            activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
            // With the title bar fully opaque and hasMore false, the list keeps the last item of
            // the earlier pages in view. For example, 20 earlier plus 10 new notes give index 30 -
            // 10 - 1 = 19. Otherwise the list returns to the top.
            if (activity.scrollCount == 255 && !activity.hasMore) {
                int selectIndex = activity.readProgressItems.size()
                        - response.getPage().items.size() - 1;
                activity.timelineListView.setSelectionFromTop(selectIndex, activity.headerScrollY);
            } else {
                activity.timelineListView.setSelectionFromTop(0, activity.headerScrollY);
            }
            activity.totalCountTv.setText(activity.getResources().getString(
                    R.string.member_detail_note_total));
            if (activity.readProgressItems.size() == 0) {
                activity.hintTv.setText(R.string.no_note);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.GONE);
                activity.totalCountTv.setRightText("0条");
            } else {
                // The label shows the server's total for all pages, not just the loaded items,
                // with the 条 suffix.
                activity.totalCountTv.setRightText(response.getPage().total + "条");
                activity.footerView.setVisibility(View.VISIBLE);
                // More pages remain while page is below pageCount; for example, page 2 of 3 keeps
                // load-more enabled.
                if (page.page < page.pageCount) {
                    activity.enableLoadMore();
                } else {
                    activity.disableLoadMore();
                }
                activity.hasMore = false;
            }
        } else {
            activity.handleErrorCode(response.getResultCode());
        }

    }

}
