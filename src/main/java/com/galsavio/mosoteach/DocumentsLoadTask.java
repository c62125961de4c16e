/*
 * Loads a member's course materials in three chained requests: documents, class videos, then book
 * videos. Each request runs only if the one before it succeeded. Any empty category adds a
 * placeholder bean, so its section still appears. The combined list is built in the activity's
 * videoItems during the background step, then copied into documentItems on the UI thread and shown
 * through a VideoListAdapter that is created once and reused. The response returned is the last
 * request attempted, so a failure at any stage sends that stage's code to handleErrorCode.
 */
package com.galsavio.mosoteach;

import android.view.ViewGroup;

import app.adapter.VideoListAdapter;
import app.response.MediaListResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResource;

import java.util.ArrayList;

/**
 * 资料加载任务
 * 
 */
class DocumentsLoadTask extends BaseAsyncTask {

    final MemberDetailActivity activity;

    DocumentsLoadTask(MemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        MediaListResponse response = activity.sessionManager.fetchDocuments(activity.memberBean.userId,
                activity.memberBean.clazzCourseId);
        if (response.isSuccess()) {
            // An existing non-empty list is cleared and reused; otherwise, including when it is
            // null, a new list is created.
            if (activity.videoItems != null && activity.videoItems.size() != 0) {
                activity.videoItems.clear();
            } else {
                activity.videoItems = new ArrayList<CourseResource>();
            }
            ArrayList<CourseResource> items = response.getItems();
            // 没有数据时，显示占位项
            if (items == null || items.size() == 0) {
                // offset counts only real documents and becomes the total shown later, so the
                // placeholder counts as 0 and videos are never counted; for example, 4 documents
                // plus 3 videos shows 4.
                activity.offset = 0;
                activity.videoItems.add(activity.getDocumentBean());
            } else {
                // 有数据时记录条数，并显示真实资料
                activity.offset = items.size();
                activity.videoItems.addAll(items);
            }

            // 课堂视频
            response = activity.sessionManager.fetchClazzVideos(activity.memberBean.userId,
                    activity.memberBean.clazzCourseId);
            if (response.isSuccess()) {
                items = response.getItems();
                if (items == null || items.size() == 0) {
                    activity.videoItems.add(activity.getClazzVideoBean());
                } else {
                    activity.videoItems.addAll(items);
                }

                // 云教材视频
                response = activity.sessionManager.fetchBookVideos(activity.memberBean.userId,
                        activity.memberBean.clazzCourseId);
                if (response.isSuccess()) {
                    items = response.getItems();
                    if (items == null || items.size() == 0) {
                        activity.videoItems.add(activity.getBookVideoBean());
                    } else {
                        activity.videoItems.addAll(items);
                    }
                }
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();
        MediaListResponse response = (MediaListResponse) result;
        if (response.isSuccess()) {
            ViewGroup.LayoutParams layoutParams = activity.radioGroupSpace.getLayoutParams();
            // Shrinks the spacer under the tab group to 1 dp.
            layoutParams.height = BaseUtils.dpToPx(activity, 1);
            activity.radioGroupSpace.setLayoutParams(layoutParams);
            activity.totalCountTv.setText(R.string.member_detail_doc_total);
            activity.totalCountTv.setRightText(activity.getString(R.string.count_text,
                    activity.offset));

            // 拷贝数据，全部加载完成后再刷新页面
            if (activity.documentItems != null && activity.documentItems.size() != 0) {
                activity.documentItems.clear();
            } else {
                activity.documentItems = new ArrayList<CourseResource>();
            }
            activity.documentItems.addAll(activity.videoItems);

            if (activity.videoAdapter == null) {
                activity.videoAdapter = new VideoListAdapter(activity, activity.documentItems);
            }
            // If another tab's adapter is active, this one is installed; if it is already active,
            // it is only notified of the new data.
            if (activity.activeAdapter != activity.videoAdapter) {
                activity.setTimelineAdapter(activity.videoAdapter);
            } else {
                activity.videoAdapter.notifyDataSetChanged();
            }
            // Reapplies the current title bar alpha and header offset so the new content keeps the
            // existing scroll appearance.
            activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
            activity.timelineListView.setSelectionFromTop(0, activity.headerScrollY);
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }

}
