/*
 * Looks up a class course by invitation code on a worker thread and reports the outcome through
 * the fragment's activity. doInBackground calls queryCourse, which reuses or creates the
 * fragment's shared API client. onPostExecute hands the returned bean to showCourseResult, which
 * stores a success on the fragment and sends a failure either to a toast or to the activity's
 * error handler.
 */
package com.galsavio.mosoteach.fragement;

import app.api.ApiClient;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.R;

class CourseSearchTask extends BaseAsyncTask {

    CourseSearchTask(CCSearchFragment csf, String keyword) {
        this.courseSearchFragment = csf;
        this.keyword = keyword;
    }

    @Override
    protected void onPostExecute(Object result) {
        showCourseResult((ClazzCourseBean) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryCourse(params);
    }

    protected ClazzCourseBean queryCourse(Object[] params) {
        // The client is created lazily and kept on the fragment, so later searches reuse the same
        // instance.
        if (courseSearchFragment.clazzApi == null) {
            courseSearchFragment.clazzApi = ApiClient.getInstance();
        }
        // The keyword is sent as the invitation code, and the first argument is passed as null.
        return courseSearchFragment.clazzApi.getClazzCourseByInvitationCode(null, keyword);
    }

    protected void showCourseResult(ClazzCourseBean result) {
        // A null activity means the fragment has no host any more, so nothing is dismissed or
        // shown.
        if (courseSearchFragment.activity == null) {
            return;
        }
        courseSearchFragment.activity.dismissLoading();
        if (result.isSuccess()) {
            courseSearchFragment.foundClazz = result;
            courseSearchFragment.activity.showResult(courseSearchFragment.foundClazz);
        } else {
            int resultCode = result.getResultCode();
            switch (resultCode) {
            // Code 1003 gets its own toast text, and every other failure code is left to the
            // activity.
            case 1003:
                ToastUtil.showResource(R.string.join_cc_error_no_found_cc);
                break;
            default:
                courseSearchFragment.activity.handleErrorCode(resultCode);
                break;
            }
        }
    }

    private final String keyword;
    private final CCSearchFragment courseSearchFragment;

}
