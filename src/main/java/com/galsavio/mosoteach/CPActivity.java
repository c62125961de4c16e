/*
 * Hosts the home fragment declared in the layout and swaps the random, manual and grade fragments
 * into frame_layout_id, pushing each onto the back stack under its tag. dataList, memberList and
 * clazzCourseId are kept here so the fragments can share them. refreshHome and reloadHome forward
 * to the home fragment.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.fragement.CPGradeFragment;
import com.galsavio.mosoteach.fragement.CPHomeFragment;
import com.galsavio.mosoteach.fragement.CPManualFragment;
import com.galsavio.mosoteach.fragement.CPRandomFragment;

import java.util.ArrayList;

public class CPActivity extends MBaseFragmentActivity {

    private ArrayList<GroupBean> dataList;

    private CPHomeFragment homeFragment;

    public String clazzCourseId;

    private CPRandomFragment randomFragment;

    public ArrayList<GroupBean> memberList = new ArrayList<GroupBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, so it is already set when the layout and its home fragment
        // are inflated.
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        setContentView(R.layout.cp_layout);
        homeFragment = (CPHomeFragment) getSupportFragmentManager().findFragmentById(R.id.cp_homeFragment_id);
    }

    /**
     * The random fragment is created once per activity and reused, while the manual and grade
     * fragments are built new on every call.
     */
    public void showRandomFragment() {
        if (randomFragment == null) {
            randomFragment = CPRandomFragment.newInstance();
        }
        replaceFragment(randomFragment, "Random", true);
    }

    public void showManualFragment() {
        Fragment fragment = CPManualFragment.newInstance();
        replaceFragment(fragment, "Manual", true);
    }

    public void showGradeFragment(int cpType, int interactCount) {
        Fragment fragment = CPGradeFragment.newInstance(cpType, interactCount);
        replaceFragment(fragment, "Grade", true);
    }

    private void replaceFragment(Fragment fragment, String tag, boolean add2Back) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_layout_id, fragment, tag);
            if (add2Back) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The home fragment gets the back key only when the back stack is empty. If it returns
            // true the key is consumed; otherwise the Activity's default back handling runs.
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackCount < 1) {
                boolean back = homeFragment.handleBackPressed();
                if (back) {
                    return true;
                }
            }

        }
        return super.onKeyUp(keyCode, event);

    }

    public ArrayList<GroupBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<GroupBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refreshHome() {
        homeFragment.notifyMemberChange();
    }

    public void reloadHome() {
        homeFragment.updateHint();
    }

}
