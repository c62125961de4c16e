/*
 * Creates a class course, or copies one in copy mode, from the profile form, then fetches the full
 * course by the id that comes back. On success the course is stored locally and recommendations
 * start loading. In copy mode the activity held in MTApp.currentActivity is also closed. Failures
 * map known result codes to toasts.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.response.CourseIdParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;

class CreateCCPerfectInfoSubmitTask extends BaseAsyncTask {
    final CreateCCPerfectInfoActivity activity;

    CreateCCPerfectInfoSubmitTask(final CreateCCPerfectInfoActivity a) {
        activity = a;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(final Object... params) {
        ResponseParser response = null;
        // The creator name and student number are stored with every space removed.
        activity.clazzCourse.createrFullName = activity.nameEdit.getText().toString().replaceAll(" ", "");
        activity.clazzCourse.studentNo = activity.numEdit.getText().toString().replaceAll(" ", "");
        final CourseIdParser csr;
        // Copy mode creates from an existing course, and every other mode saves a new one.
        if (activity.clazzCourse.extraIndex == CreateCCActivity.MODE_COPY) {
            csr = activity.courseManager.createClazzCourseFrom(activity.clazzCourse);
            response = csr;
        } else {
            csr = activity.courseManager.saveClazzCourse(activity.clazzCourse);
            response = csr;
        }
        // The mode is kept in submittedMode because onPostExecute replaces clazzCourse with the
        // fetched bean.
        activity.submittedMode = activity.clazzCourse.extraIndex;
        // The fetch runs only after a successful create. Its response then becomes the task
        // result, so onPostExecute sees the fetch outcome rather than the create outcome.
        if (csr.isSuccess()) {
            response = activity.courseManager.getClazzCourseByInvitationCode(csr.getCourseId(), null);
        }
        return response;
    }

    @Override
    protected void onPostExecute(final Object result) {
        activity.dismissDialogs();
        final ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            final ClazzCourseDao clazzCourseDao = new ClazzCourseDao(activity.getApplicationContext());
            // saveCourseInfo runs before clazzCourse is replaced. The cast relies on the fetch
            // returning a ClazzCourseBean, because success here can only come from the fetch.
            activity.saveCourseInfo();
            activity.clazzCourse = (ClazzCourseBean) response;
            clazzCourseDao.insert(activity.clazzCourse);
            // Both modes start LoadRecommendTask. Copy mode also finishes and clears the stored
            // currentActivity.
            if (activity.submittedMode == CreateCCActivity.MODE_COPY) {

                activity.new LoadRecommendTask().execute(new Void[0]);
                if (MTApp.getInstance().currentActivity != null) {
                    MTApp.getInstance().currentActivity.finish();
                }
                MTApp.getInstance().currentActivity = null;
            } else {

                activity.new LoadRecommendTask().execute(new Void[0]);
            }
        } else {
            // Codes 1101 to 1105 each show their own message, and any other code goes to the
            // activity's handler.
            switch (response.getResultCode()) {
            case 1101:
                ToastUtil.showResource(R.string.create_cc_not_do_department);
                break;
            case 1102:
                ToastUtil.showResource(R.string.create_cc_school_deleted);
                break;
            case 1103:
                ToastUtil.showResource(R.string.create_cc_department_deleted);
                break;
            case 1104:
                ToastUtil.showResource(R.string.perfect_info_school_deleted);
                break;
            case 1105:
                ToastUtil.showResource(R.string.perfect_info_department_deleted);
                break;
            default:
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }
}
