/*
 * Closes the class course in the background with the activity's loading indicator shown. On
 * success it marks the course closed in the cache and in the course object, stores that object in
 * the app and the activity, and switches the buttons: close is disabled, join is hidden and delete
 * is enabled. A failing result code is passed to setActivityState.
 */
package com.galsavio.mosoteach.fragement;

import android.view.View;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.mosoteach.MTApp;

import app.api.ResponseParser;

/**
 * 结束班级并更新班级状态
 * 
 * @see com.galsavio.mosoteach.fragement.DetailFragment
 */
class DeleteCcTask extends BaseAsyncTask {
    
    final DetailFragment fragment;
    
    DeleteCcTask(DetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected void onPreExecute() {
        fragment.clazzActivity.showLoading();
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        // Closes the class course by id; the result is a ResponseParser.
        return fragment.courseManager.closeCc(fragment.clazzCourse.clazzCourseId);
    }
    
    @Override
    protected void onPostExecute(Object result) {
        fragment.clazzActivity.dismissLoading();
        
        ResponseParser r = (ResponseParser) result;
        if (r.isSuccess()) {
            // On success the cached course is marked closed.
            fragment.courseCache.closeCourse(fragment.clazzCourse.clazzCourseId);
            // 更新课程班级的状态
            fragment.clazzCourse.status = "CLOSED";
            MTApp.getInstance().setLoginInfo(fragment.clazzCourse);
            fragment.clazzActivity.setClazzCourse(fragment.clazzCourse);
            // 置灰结束上课按钮
            fragment.closeCcButton.setEnabled(false);
            fragment.setJoinVisibility(View.GONE);
            
            // Delete becomes available only once the close has succeeded.
            fragment.deleteCcButton.setEnabled(true);
        } else {
            fragment.setActivityState(r.getResultCode());
        }
    }
    
}
