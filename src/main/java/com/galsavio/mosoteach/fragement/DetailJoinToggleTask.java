package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.mosoteach.R;

import app.api.ResponseParser;
import app.util.ToastUtil;

/**
 * Flips whether others may join this course, on the server and then locally.
 */
class DetailJoinToggleTask extends BaseAsyncTask {
    final DetailFragment detailFragment;

    DetailJoinToggleTask(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        detailFragment.clazzActivity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The opposite of the current flag is sent: "N" when joining is allowed, "Y" otherwise.
        if (detailFragment.clazzCourse.isJoinAllowed()){
        	return detailFragment.courseManager.saveJoinFlag(detailFragment.clazzCourse.clazzCourseId, "N");
        }
        return detailFragment.courseManager.saveJoinFlag(detailFragment.clazzCourse.clazzCourseId, "Y");
    }

    @Override
    protected void onPostExecute(Object result) {
        detailFragment.clazzActivity.dismissLoading();

        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            // The local flag is still the old value here, since it changes only on success.
            // joinFlag must not change while the task runs, or the flip goes the wrong way.
            if (detailFragment.clazzCourse.isJoinAllowed()) {
                detailFragment.clazzCourse.joinAllowedFlag = "N";
                detailFragment.courseCache.updateJoinFlag(detailFragment.clazzCourse.clazzCourseId, "N");
                ToastUtil.showResource(R.string.not_allow_join_cc_text);
            } else {
                detailFragment.clazzCourse.joinAllowedFlag = "Y";
                detailFragment.courseCache.updateJoinFlag(detailFragment.clazzCourse.clazzCourseId, "Y");
                ToastUtil.showResource(R.string.allow_join_cc_text);
            }
            detailFragment.refreshJoinCheckBox();
        } else {
            // On failure the local flag and cache stay unchanged.
            detailFragment.setActivityState(response.getResultCode());
        }

    }
}
