/*
 * Hosts the join-course flow as two fragments in a single container. The search fragment is shown
 * first. showResult, called with a found course, swaps in the result fragment and adds it to the
 * back stack, so pressing back returns to search. Fragment instances are created once and reused
 * on later switches.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.mosoteach.fragement.CCSearchFragment;
import com.galsavio.mosoteach.fragement.CCSearchResultFragment;

public class JoinCCActivity extends MBaseFragmentActivity {

    private CCSearchFragment searchFragment;
    private CCSearchResultFragment resultFragment;
    private ClazzCourseBean clazzCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is built in code and given a resource id, because replace needs a view id
        // to put fragments into.
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.frame_layout_id);
        setContentView(root);
        // After recreation the fragment manager restores the fragments it had, so adding search
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            showSearch();
        }
    }

    private void showSearch() {
        if (searchFragment == null) {
            searchFragment = CCSearchFragment.newInstance();
        }
        switchFragment(searchFragment, "SearchFragment", false);
    }

    public void showResult(ClazzCourseBean clazzCourse) {

        this.clazzCourse = clazzCourse;
        if (resultFragment == null) {
            resultFragment = CCSearchResultFragment.newInstance();
        }

        // The course is handed to the reused fragment before the transaction, so a second search
        // replaces the course shown before.
        resultFragment.setClazzCourse(clazzCourse);
        switchFragment(resultFragment, "ResultFragment", true);
    }

    private void switchFragment(Fragment fragment, String tag, boolean backTrace) {
        if (fragment != null) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout_id, fragment, tag);
            // Only the result fragment is pushed onto the back stack; the search fragment is the
            // base screen, and back from it leaves the activity.
            if (backTrace) {
                fragmentTransaction.addToBackStack(tag);
            }
            fragmentTransaction.commit();
        }
    }
}
