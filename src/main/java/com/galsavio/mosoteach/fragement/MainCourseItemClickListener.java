/*
 * Opens the course tapped in the search results. It records the search, stops the unread check and
 * makes the course the app's current one before picking a destination. The course's creator goes
 * to settings in mode 1; other users go to settings in mode 2 when offline and to the course
 * detail page otherwise.
 */
package com.galsavio.mosoteach.fragement;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.util.BaseUtils;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.MTApp;

class MainCourseItemClickListener implements AdapterView.OnItemClickListener {

    MainCourseItemClickListener(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mainFragment.saveSearchHistory();

        mainFragment.cancelUnreadTask();
        ClazzCourseBean clazzCourse = (ClazzCourseBean) mainFragment.searchResultList.getItemAtPosition(position);
        MTApp app = MTApp.getInstance();
        // Login info is set before any navigation, so the next page sees this course as the
        // current one.
        app.setLoginInfo(clazzCourse);
        // TextUtils.equals treats two nulls as equal and accepts a null on either side.
        if (TextUtils.equals(clazzCourse.createrId, app.getUserInfo().userId)) {
            app.setSettingsMode(1);
            mainFragment.gotoCourseSettings(clazzCourse);
        } else {

            if (!BaseUtils.isNetworkConnected(mainFragment.activity)) {
                // 离线模式下, 只能进入设置页面
                app.setSettingsMode(2);
                mainFragment.gotoCourseSettings(clazzCourse);
            } else {
                mainFragment.startCourseDetail(clazzCourse.clazzCourseId);
            }

        }
        // The search view and keyboard are hidden in every branch, after navigation has started.
        mainFragment.hideSearchView();
        mainFragment.hideSoftInput();
    }

    private final MainFragment mainFragment;

}
