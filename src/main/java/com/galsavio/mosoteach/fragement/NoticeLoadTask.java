/*
 * Saves a new notice for the course in the background. On success it clears the course's cached
 * entries and reloads the notice list.
 */
package com.galsavio.mosoteach.fragement;

import app.api.ResponseParser;
import app.dao.SubfunctionCache;

import com.galsavio.base.BaseAsyncTask;

// SUPPRESS CHECKSTYLE
class NoticeLoadTask extends BaseAsyncTask {

    final NoticeFragment fragment;

    /**
     * Holds the notice text to save.
     */
    final String keyword;

    NoticeLoadTask(NoticeFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    protected Object doInBackground (Object... params) {
        // Sends the notice text on the background thread.
        return fragment.userService.saveCcMsg(fragment.clazzCourse.clazzCourseId, keyword);
    }

    @Override
    protected void onPostExecute (Object result) {
        ResponseParser p = (ResponseParser) result;
        if (p.isSuccess()) {
            if (fragment.adapterHelper == null) {
                // The cache helper is created lazily on the first successful save.
                fragment.adapterHelper = new SubfunctionCache(fragment.courseActivity.getApplicationContext());
            }
            fragment.adapterHelper.clearNormal(fragment.clazzCourse.clazzCourseId);
            fragment.loadNotices();
        } else {
            // This task dismisses loading only on failure and leaves it as is on success.
            fragment.courseActivity.dismissLoading();
            fragment.courseActivity.handleErrorCode(p.getResultCode());
        }
    }

}
