/*
 * Hosts CPAddStudentFragment for choosing students. The full group list and the chosen list are
 * kept in public fields, both taken from the intent. finishWithChooseList returns RESULT_OK with
 * the chosen list under "chooseList", while a back-key release finishes without setting a result.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.fragement.CPAddStudentFragment;

import java.util.ArrayList;

public class CPAddStudentActivity extends MBaseFragmentActivity {

    public ArrayList<GroupBean> chooseList = new ArrayList<GroupBean>();

    public ArrayList<GroupBean> allList = new ArrayList<GroupBean>();

    public String courseId;

    public ArrayList<GroupBean> getAllList() {
        return allList;
    }

    public void setAllList(ArrayList<GroupBean> allList) {
        this.allList = allList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_add_stu_layout);

        setAllList((ArrayList<GroupBean>) getIntent().getSerializableExtra("allList"));
        // This replaces the initial empty list with the intent extra, which is null when the
        // caller omitted it.
        chooseList = (ArrayList<GroupBean>) getIntent().getSerializableExtra("chooseList");
        courseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");

        showAddStudentFragment();
    }

    public void showAddStudentFragment() {
        Fragment fragment = CPAddStudentFragment.newInstance();
        // The fragment goes on the back stack under the tag "Manual" even though it is the first
        // fragment shown.
        addFragment(fragment, "Manual", true);
    }

    private void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.cp_history_add_stu, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }
    }

    public void finishWithChooseList() {
        Intent data = new Intent();
        data.putExtra("chooseList", chooseList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up with a repeat count of 0. It finishes at once, without popping
        // the fragment back stack and without a result.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
