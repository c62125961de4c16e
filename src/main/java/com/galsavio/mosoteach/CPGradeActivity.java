/*
 * Hosts the grade list fragment declared in the layout and opens a grade window fragment over it
 * on demand. The course id, type and GroupBean list come from the intent on first creation and
 * from saved state afterward, and fragments read them through the getters. Back first pops an open
 * window, then lets the list fragment consume the key, and only then leaves. None of these steps
 * plays a transition animation.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.fragement.CPGradeListFragment;
import com.galsavio.mosoteach.fragement.CPGradeWindowFragment;

import java.util.ArrayList;

public class CPGradeActivity extends MBaseFragmentActivity {
    private String courseId;

    private String type;

    private ArrayList<GroupBean> list;

    public static final String KEY_VIEW_ANSWER = "VIES_ANSWER";
    public static final String KEY_CHOOSE = "CHOOSE";
    public static final String KEY_TEAM = "TEAM";
    public static final String KEY_HAND_UP = "HAND_UP";

    private CPGradeListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_grade);

        readArguments(savedInstanceState);

        initFragment();
    }

    // 读取参数
    private void readArguments(Bundle savedInstanceState) {
        Bundle que;
        // Saved state replaces the intent extras entirely after recreation. The keys match those
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            que = getIntent().getExtras();
        } else {
            que = savedInstanceState;
        }
        courseId = que.getString("com.galsavio.mosoteach.clazzCourseId");
        type = que.getString("type");
        list = (ArrayList<GroupBean>) que.getSerializable("com.galsavio.mosoteach.list");
        // A missing list becomes an empty one, so getList never returns null.
        if (list == null) {
            list = new ArrayList<GroupBean>();
        }
    }

    // 保存值
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("com.galsavio.mosoteach.list", list);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", courseId);
        outState.putString("type", type);

        super.onSaveInstanceState(outState);
    }

    // 初始化组件
    private void initFragment() {
        // The list fragment is found in the layout rather than added in code. onBackPressed and
        // refreshList depend on it being present.
        listFragment = (CPGradeListFragment) getSupportFragmentManager().findFragmentById(R.id.cp_gradeListFragment_id);
    }

    public ArrayList<GroupBean> getList() {
        return list;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getType() {
        return type;
    }

    public void showGradeWindow(int position, int from) {
        // The window replaces the contents of frame_layout_id and goes on the back stack as
        // "Grade", so back removes it again.
        Fragment fragment = CPGradeWindowFragment.newInstance(position, from);
        addFragment(fragment, "Grade", true);
    }

    private void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout_id, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With a grade window open the count is 1, so back pops that window and the list fragment
        // is not consulted.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            super.onBackPressed();
            overridePendingTransition(0, 0);
            return;
        }
        if (listFragment.handleBack()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }

    public void refreshList() {
        // Only the list fragment's score hint is refreshed.
        listFragment.updateScoreHint();
    }
}
