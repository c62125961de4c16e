/*
 * Submits the create, copy or edit form of CreateCCActivity. In the background it creates from an
 * existing course in copy mode or saves otherwise, then fetches the full course by the returned
 * id. On success it keeps the stored user name in step, writes the course locally, and then either
 * opens the course or starts AsyncCreateTask. Failures map result codes to toasts or dialogs, and
 * the dialog listeners reach back through this task's activity.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.dao.UserDao;
import app.response.CourseIdParser;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;

class CreateCCSubmitTask extends BaseAsyncTask {
    final CreateCCActivity activity;

    CreateCCSubmitTask(final CreateCCActivity a) {
        activity = a;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(final Object... params) {
        ResponseParser response = null;
        final CourseIdParser cr;
        // Only MODE_COPY uses createClazzCourseFrom. Edit and create modes both go through
        // saveClazzCourse.
        if (activity.which == CreateCCActivity.MODE_COPY) {
            cr = activity.clazzService.createClazzCourseFrom(activity.clazzCourse);
            response = cr;
        } else {
            cr = activity.clazzService.saveClazzCourse(activity.clazzCourse);
            response = cr;
        }
        // The follow-up fetch replaces the result only when the create or save succeeded. A failed
        // first call is returned unchanged.
        if (cr.isSuccess()) {
            response = activity.clazzService.getClazzCourseByInvitationCode(cr.getCourseId(), null);
        }
        return response;
    }

    @Override
    protected void onPostExecute(final Object result) {
        activity.dismissDialogs();
        final ResponseParser response = (ResponseParser) result;
        // The user info is read once and used both for the name sync and for the profile check on
        // code 1102.
        final UserInfo userInfo = MTApp.getInstance().getUserInfo();
        if (response.isSuccess()) {
            final ClazzCourseDao clazzCourseDao = new ClazzCourseDao(activity.getApplicationContext());
            activity.clazzCourse = (ClazzCourseBean) response;
            // keep the locally stored user name in step with the course creator name
            if (!activity.clazzCourse.createrFullName.equals(userInfo.fullName)) {
                new UserDao(activity.getApplicationContext()).updateFullName(userInfo.userId, activity.clazzCourse.createrFullName);
                userInfo.fullName = activity.clazzCourse.createrFullName;
            }
            // Edit mode updates the existing local row and goes straight to the course. Create and
            // copy modes insert a new row.
            if (activity.which == CreateCCActivity.MODE_EDIT) {
                LogUtil.verbose("CreateCCActivity", "this is edit cc");
                clazzCourseDao.update(activity.clazzCourse);
                LogUtil.verbose("CreateCCActivity", "this is update sch =" + activity.clazzCourse.schoolName + ",name" + activity.clazzCourse.departmentName);
                activity.gotoClazzCourse();
            } else {
                clazzCourseDao.insert(activity.clazzCourse);
                // Copy mode finishes the stored currentActivity and clears it before starting
                // AsyncCreateTask. Create mode only starts the task.
                if (activity.which == CreateCCActivity.MODE_COPY) {
                    if (MTApp.getInstance().currentActivity != null) {
                        MTApp.getInstance().currentActivity.finish();
                    }
                    MTApp.getInstance().currentActivity = null;
                    activity.new AsyncCreateTask().execute(new Void[0]);
                } else {
                    activity.new AsyncCreateTask().execute(new Void[0]);
                }
            }
        } else {
            switch (response.getResultCode()) {
            case 1101:
                ToastUtil.showResource(R.string.create_cc_not_do_department);
                break;
            case 1102:
                // In create mode with a complete profile (name, school id, student number and user
                // type all non-empty), code 1102 offers a two-button dialog. One button opens the
                // profile and the other closes this screen. In all other cases it only shows a
                // toast.
                if (activity.which == CreateCCActivity.MODE_CREATE
                        && !TextUtils.isEmpty(userInfo.fullName)
                        && !TextUtils.isEmpty(userInfo.schoolId)
                        && !TextUtils.isEmpty(userInfo.studentNo)
                        && !TextUtils.isEmpty(userInfo.userType)) {
                    activity.showDialogTwoButtons(R.array.create_cc_not_school, new CreateCCOpenProfileListener(this), new CreateCCFinishListener(this));
                } else {
                    ToastUtil.showResource(R.string.create_cc_school_deleted);
                }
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
            case 1106:
                // Code 1106 shows a dialog whose positive button places a phone call through
                // CreateCCCallListener.
                activity.showDialogPositive(R.array.contact_galsavio, new CreateCCCallListener(this));
                break;
            default:
                activity.handleResultCode(response.getResultCode());
                break;
            }
        }
    }
}
