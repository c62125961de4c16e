package com.galsavio.mosoteach.fragement;

import android.view.View;

import java.util.ArrayList;

import app.adapter.ClassActivityAdapter;
import app.response.InvitationListParser;
import app.response.UnreadCountParser;
import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Category;
import com.galsavio.bean.ClazzCourseBean;

/**
 * Loads unread counts, then the course list, and fills the course list view.
 */
class MainLoadTask extends BaseAsyncTask {

    MainLoadTask(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        ResponseParser parser = null;
        // Courses are fetched only when the unread-count call succeeds. If it fails, that failed
        // parser is returned instead.
        UnreadCountParser unread = mainFragment.dataManager.listPn();
        if (unread.isSuccess()) {
            InvitationListParser invitation = mainFragment.dataManager.getMyCourses();
            parser = invitation;
            // The task dialog, alarms and publish timer are set up only when the invitation is
            // accepted.
            if (invitation.isSuccess() && invitation.accepted) {
                ArrayList<ClazzCourseBean> cc = invitation.getInvitations();
                ArrayList<Category> courseUnreadList = unread.getCourseUnreadList();
                mainFragment.activity.clazzCourseDao.replaceAll(cc);
                mainFragment.activity.clazzCourseDao.updatePushCounts(courseUnreadList);
                mainFragment.initAlarmData(cc);
                mainFragment.setPublishTimer(cc);
            }
        } else {
            parser = unread;
        }
        return parser;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result can only come from getMyCourses returning null.
        if (result == null) {
            // 停止更新View界面
            mainFragment.stopRefreshing();
            return;
        }

        ResponseParser parser = (ResponseParser) result;
        // A successful result here is always the InvitationListParser, because a failed unread
        // parser is never successful, so the cast holds.
        if (parser.isSuccess()) {
            InvitationListParser invitation = (InvitationListParser) result;
            mainFragment.clazzList = invitation.getInvitations();
            mainFragment.startUnreadCount();

            // The adapter is created and bound once; later loads only swap its items.
            if (mainFragment.clazzAdapter == null) {
                // create the adapter here and bind to ListView
                mainFragment.clazzAdapter = new ClassActivityAdapter(mainFragment.activity, mainFragment.clazzList);
                mainFragment.classListView.setAdapter(mainFragment.clazzAdapter);
                mainFragment.classListView.setOnItemClickListener(mainFragment);
            } else {
                // update the adapter and refresh ListView
                mainFragment.clazzAdapter.setItemsAndRefresh(mainFragment.clazzList);
            }
            if (mainFragment.clazzList == null || mainFragment.clazzList.size() == 0) {
                mainFragment.emptyCcView.setVisibility(View.VISIBLE);
            } else {
                mainFragment.emptyCcView.setVisibility(View.GONE);
            }

            // With 10 or more courses the header and search bar show; 9 or fewer hide them. The
            // header is added only once.
            if (mainFragment.clazzList != null && mainFragment.clazzList.size() >= 10) {
                if (mainFragment.classListView.getHeaderViewsCount() == 0) {
                    mainFragment.classListView.addHeaderView(mainFragment.headerView);
                }
                if (mainFragment.ccSearchLayout != null) {
                    mainFragment.ccSearchLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mainFragment.ccSearchLayout.setVisibility(View.GONE);
                // The header stays attached while profileNotCompleteLayout is visible.
                if (mainFragment.profileNotCompleteLayout.getVisibility() == View.GONE) {
                    mainFragment.classListView.removeHeaderView(mainFragment.headerView);
                }
            }
            // Without acceptance the "cclist" dialog is shown instead of finishing normally.
            if (!invitation.accepted) {
                mainFragment.stopRefreshing();
                mainFragment.selectAndShowDialog("cclist");
                return;
            }
        } else {
            // A failed unread-count result returns here without handleErrorCode or stopRefreshing.
            if (result instanceof UnreadCountParser) {
                return;
            } else {
                mainFragment.activity.handleErrorCode(parser.getResultCode());
            }
        }
        // 停止更新View界面
        mainFragment.stopRefreshing();
    }

    private final MainFragment mainFragment;

}
