/*
 * Loads the course list in the background with the loading indicator shown for the whole run. On
 * success it filters the list and shows it; on failure the result code goes to the activity's
 * error handler. The adapter is created and attached on the first successful load and only
 * refreshed on later ones.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SelectableItemBean;

import app.adapter.ReferenceResourceAdapter;
import app.response.CourseListParser;

/**
 * description 资料库引用
 * @see com.galsavio.mosoteach.fragement.RefToResourceFragment
 */
class CourseListLoadTask extends BaseAsyncTask {
    
    final RefToResourceFragment fragment;
    
    CourseListLoadTask(RefToResourceFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    protected void onPreExecute() {
        fragment.activity.showLoading();
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        return fragment.dataManager.listCourses();
    }
    
    @Override
    protected void onPostExecute(Object result) {
        // Dismissed before the result is checked, so both success and failure close the indicator.
        fragment.activity.dismissLoading();
        CourseListParser parser = (CourseListParser) result;
        
        if (parser.isSuccess()) {
            fragment.resources = parser.getCourses();
            for (SelectableItemBean item : fragment.resources) {
                // Each id checked must be non-null; only the first item with id "-1" is removed.
                if (item.id.equals("-1")) {
                    fragment.resources.remove(item);
                    // Stopping right after the removal is needed: continuing a for-each loop over
                    // a list changed inside it would throw ConcurrentModificationException.
                    break;
                }
            }
            
            if (fragment.adapter == null) {
                fragment.adapter = new ReferenceResourceAdapter(fragment.activity, fragment.resources);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.setItemsAndRefresh(fragment.resources);
            }
        } else {
            fragment.activity.handleErrorCode(parser.getResultCode());
        }
    }
    
}
