package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;

import app.api.ResponseParser;

/**
 * Leaves the current course on the server.
 */
class DetailQuitTask extends BaseAsyncTask {
    final DetailFragment detailFragment;

    DetailQuitTask(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        detailFragment.clazzActivity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return detailFragment.courseManager.leaveCc(detailFragment.clazzCourse.clazzCourseId);
    }

    @Override
    protected void onPostExecute(Object result) {
        detailFragment.clazzActivity.dismissLoading();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            // The course is removed from the cache before the screen finishes, so the cache no
            // longer holds it.
            detailFragment.courseCache.deleteById(detailFragment.clazzCourse.clazzCourseId);
            detailFragment.clazzActivity.finish();
        } else {
            // On failure the screen stays open and the result code goes to setActivityState.
            detailFragment.setActivityState(response.getResultCode());
        }
    }
}
