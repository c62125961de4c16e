/*
 * Hosts the shake feature as fragments and holds the state they share. The home fragment is
 * declared in the layout; random, manual and grade fragments are swapped into frame_layout_id and
 * pushed onto the back stack. Fragments read and write the course id, the full member list, the
 * selected and picked members and a ready flag through this activity's public fields and
 * accessors. Back first pops the fragment stack, and only when it is empty can the home fragment
 * consume the press before the activity closes.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.fragement.CPGradeFragment;
import com.galsavio.mosoteach.fragement.CPHomeFragment;
import com.galsavio.mosoteach.fragement.CPManualFragment;
import com.galsavio.mosoteach.fragement.CPRandomFragment;

import java.util.ArrayList;

public class CPShakeActivity extends MBaseFragmentActivity {

    /**
     * Taken from the extra key the home screen uses for the course id.
     */
    public String clazzCourseId;

    /**
     * Public so that fragments can read and fill it directly.
     */
    public ArrayList<GroupBean> allMembers = new ArrayList<GroupBean>();

    private ArrayList<GroupBean> selectedMembers = new ArrayList<GroupBean>();

    /**
     * Stays null until a fragment calls setPickedMembers.
     */
    private ArrayList<GroupBean> pickedMembers;

    private CPHomeFragment homeFragment;

    private CPRandomFragment randomFragment;

    private boolean ready;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        clazzCourseId = intent.getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        setContentView(R.layout.cp_layout);
        // The home fragment is inflated from the layout; onBackPressed, refreshHome and
        // restartHome use it without a null check.
        homeFragment = (CPHomeFragment) getSupportFragmentManager().findFragmentById(R.id.cp_homeFragment_id);
    }

    public void showRandom() {
        // The random fragment is created once and reused; manual and grade fragments are built
        // fresh on each call.
        if (null == randomFragment) {
            randomFragment = CPRandomFragment.newInstance();
        }
        replaceFragment(randomFragment, "Random", true);
    }

    public void showManual() {
        CPManualFragment f = CPManualFragment.newInstance();
        replaceFragment(f, "Manual", true);
    }

    public void showGrade(int presentCount, int totalCount) {
        CPGradeFragment fragment = CPGradeFragment.newInstance(presentCount, totalCount);
        replaceFragment(fragment, "Grade", true);
    }

    private void replaceFragment(Fragment fragment, String tag, boolean saveState) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes whatever fragment is in the frame; with addToBackStack, Back
            // restores it.
            transaction.replace(R.id.frame_layout_id, fragment, tag);
            if (saveState) {
                transaction.addToBackStack(tag); // 添加到后退栈
            }
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With entries on the back stack, the default Back pops the top one.
        if (count >= 1) {
            super.onBackPressed();
        } else {
            // handleBackPressed returns true when the home fragment has used the press; otherwise
            // the activity closes normally.
            if (!homeFragment.handleBackPressed())
                super.onBackPressed();
        }
    }

    public ArrayList<GroupBean> getPickedMembers() {
        return pickedMembers;
    }

    public void setPickedMembers(ArrayList<GroupBean> pickedMembers) {
        this.pickedMembers = pickedMembers;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public ArrayList<GroupBean> getSelectedMembers() {
        return selectedMembers;

    }

    public void setSelectedMembers(ArrayList<GroupBean> selectedMembers) {
        this.selectedMembers = selectedMembers;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void refreshHome() {
        // Lets a fragment ask the home fragment to redraw after the member lists change.
        homeFragment.notifyMemberChange();
    }

    public void restartHome() {
        homeFragment.updateHint();
    }

}
