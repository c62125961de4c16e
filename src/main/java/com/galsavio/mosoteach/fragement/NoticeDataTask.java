/*
 * Loads a course's notices in the background: it marks them read on the server, fetches the list,
 * then stores and displays it. The loading dialog spans the whole task, and the swipe refresh is
 * stopped on every outcome.
 */
package com.galsavio.mosoteach.fragement;

import app.adapter.NoticeFragmentAdapter;
import app.api.ResponseParser;
import app.response.MessageListParser;
import app.response.UnreadCountParser;

import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;

// SUPPRESS CHECKSTYLE
class NoticeDataTask extends BaseAsyncTask {

    final NoticeFragment fragment;

    NoticeDataTask(NoticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute () {
        fragment.courseActivity.showLoadingDialog(true);
    }

    @Override
    protected Object doInBackground (Object... params) {
        UnreadCountParser p = fragment.userService.markPnAsRead(fragment.clazzCourse.clazzCourseId);
        // The list is fetched only after marking succeeds. Otherwise the failed parser is returned
        // so its code is reported.
        return p.isSuccess() ? fragment.userService.getCcMessages(fragment.clazzCourse.clazzCourseId) : p;
    }

    @Override
    protected void onPostExecute (Object result) {
        fragment.courseActivity.dismissLoading();

        ResponseParser p = (ResponseParser) result;
        if (p.isSuccess()) {
            MessageListParser listParser = (MessageListParser) result;
            fragment.notices = listParser.getMessages();

            // The guide appears only if it has not been shown, notices exist, the course is loaded
            // and both activity and fragment are resumed. In that case the add button has no
            // listener until the guide is dismissed.
            if (!AppSettings.isGuideShown() && fragment.notices.size() > 0 && fragment.courseState.loaded
                    && fragment.courseActivity.resumed && fragment.isResumed()) {
                fragment.showGuide();
            } else {
                fragment.addInformButton.setOnClickListener(fragment.addClickListener);
            }

            // The push count resets to 0, and the stored notices for this course are replaced with
            // the fetched ones.
            fragment.noticeLocalStore.updatePushCount(fragment.clazzCourse.clazzCourseId, 0);
            fragment.informStore.replaceNotifications(fragment.notices, fragment.clazzCourse.clazzCourseId);

            // The adapter is built on the first load and reused afterward.
            if (fragment.informAdapter == null) {
                fragment.informAdapter = new NoticeFragmentAdapter(fragment.courseActivity, fragment, fragment.notices);
                fragment.informListView.setAdapter(fragment.informAdapter);
            } else {
                fragment.informAdapter.setItemsAndRefresh(fragment.notices);
            }
        } else {
            fragment.courseActivity.handleErrorCode(p.getResultCode());
        }

        fragment.stopRefreshing();
    }
}
