/*
 * Loads the course list behind a loading indicator and puts one extra entry in front, with an
 * empty id and the "whole" label. It then shows the list and selects the entry whose id equals the
 * activity's courseId.
 */
package com.galsavio.mosoteach;

import app.adapter.ForLeadCourseNameAdapter;
import app.response.CourseListParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SelectableItemBean;

class LoadCourseNameListTask extends BaseAsyncTask {
    final ForLeadCourseNameListActivity activity;

    LoadCourseNameListTask( ForLeadCourseNameListActivity activity ) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground( Object[] params ) {
        return activity.manager.listCourses();
    }

    @Override
    protected void onPostExecute( Object result ) {
        activity.dismissLoading();
        CourseListParser response = (CourseListParser) result;
        if ( response.isSuccess() ) {
            // 添加全部
            SelectableItemBean allC = new SelectableItemBean();
            // The extra entry sits at index 0 and shifts every server course down by one.
            allC.id = "";
            allC.name = BaseUtils.getAppString( R.string.whole_text );

            // The list from the response is stored on the activity and then changed in place by
            // the insert below.
            activity.courses = response.getCourses();
            activity.courses.add( 0, allC );
            // The adapter is built on the first load and only refreshed on later ones.
            if ( activity.courseAdapter == null ) {
                activity.courseAdapter = new ForLeadCourseNameAdapter(
                        activity, activity.courses );
                activity.courseListView.setAdapter( activity.courseAdapter );
            } else {
                activity.courseAdapter.setItemsAndRefresh( activity.courses );
            }
            // Index 0 stays selected until a match; the first match selects its index and returns.
            // Example: with courseId equal to the id at index 3, index 0 is selected while 0 to 2
            // are checked, then 3. A courseId of "" matches the extra entry at 0.
            for ( int i = 0; i < activity.courses.size(); i++ ) {
                LogUtil.verbose( activity.getLocalClassName(),
                        "list " + activity.courses.get( i ).id
                                + " courseId " + activity.courseId );
                if ( activity.courses.get( i ).id
                        .equals( activity.courseId ) ) {
                    activity.courseAdapter.setSelectedPosition( i );
                    activity.checkedPosition = i;
                    return;
                } else {
                    activity.courseAdapter.setSelectedPosition( 0 );
                    activity.checkedPosition = 0;
                }
            }
        } else {
                // On failure the activity's error handler runs and the list is not touched.
                activity.handleErrorCode( response.getResultCode() );
            }
    }
}
