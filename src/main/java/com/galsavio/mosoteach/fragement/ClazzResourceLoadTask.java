/*
 * Loads the user's class courses off the main thread and, on a successful response, appends them
 * to the fragment's clazzes list and refreshes the adapter with it. No loading indicator is shown,
 * and only a successful response changes the list.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;

import app.response.CourseListResponse;

/**
 * description 参考教室
 * @see com.galsavio.mosoteach.fragement.RefToClazzResourceFragment
 */
class ClazzResourceLoadTask extends BaseAsyncTask {
    
    final RefToClazzResourceFragment fragment;
    
    ClazzResourceLoadTask(RefToClazzResourceFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return fragment.dataManager.listMyClazzCourses();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        
        CourseListResponse response = (CourseListResponse) result;
        if (response.isSuccess()) {
            // addAll appends to whatever clazzes already holds, so it is not replaced.
            fragment.clazzes.addAll(response.courses);
            fragment.adapter.setItemsAndRefresh(fragment.clazzes);
        }
    }
    
}
