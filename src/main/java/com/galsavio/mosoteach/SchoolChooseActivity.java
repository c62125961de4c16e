/*
 * Hosts a province, school and department picker whose pages take turns in a single container.
 * onCreate reads the course, user and origin flags from the intent extras and shows the province
 * page as the root. When a school id and name were passed in, it jumps straight to the department
 * page. Province and school choices arrive through the two fragment callbacks, and each pushes the
 * next page onto the back stack through switchFragment, which hides the current page rather than
 * removing it. The back key is offered to the school page first.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import app.util.LogUtil;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.NameInitials;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.fragement.DepartmentFragment;
import com.galsavio.mosoteach.fragement.ProvinceFragment;
import com.galsavio.mosoteach.fragement.SchoolFragment;

import java.util.ArrayList;

public class SchoolChooseActivity extends MBaseFragmentActivity
        implements ProvinceFragment.ProvinceCallback, SchoolFragment.SchoolFragmentCallback {

    /**
     * Launch context filled from the extras in onCreate and left public for direct access.
     */
    public ClazzCourseBean clazzCourse;
    public int which;
    public boolean isCreateCc;
    public UserInfo userBean;
    public boolean fromCircle;
    public boolean fromApplyFollow;
    public CircleBean currentCircle;

    private SchoolFragment schoolFragment;
    private ProvinceFragment provinceFragment;
    private Fragment currentFragment;
    private static final String TAG = "SchoolChooseActivity";
    /**
     * School list stored on the activity through setSchoolList and read through getSchoolList;
     * onDestroy clears it.
     */
    private ArrayList<NameInitials> schoolList;
    // 拿到前一个页面传过来的值
    private String schoolId;
    private String schoolName;
    private String isAllow;

    private String courseSchoolId = null;
    private String courseDepartmentName = null;

    public String getCourseSchoolId() {
        return courseSchoolId;
    }

    public String getCourseDepartmentName() {
        return courseDepartmentName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pro_school_department);
        // getExtras must return a bundle here, since fields are read from it without a null check.
        Bundle bundle = getIntent().getExtras();
        clazzCourse = (ClazzCourseBean) bundle.getSerializable("clazzCourse");
        which = bundle.getInt("which");
        userBean = (UserInfo) bundle.getSerializable("userbean");
        fromApplyFollow = bundle.getBoolean("fromApplyFollow", false);
        fromCircle = bundle.getBoolean("is_from_circle", false);
        currentCircle = (CircleBean) bundle.getSerializable("currentCircle");
        isCreateCc = bundle.getBoolean("is_create_cc", false);

        // clazzCourse must be present in the extras; its schoolId and departmentName become the
        // values returned by getCourseSchoolId and getCourseDepartmentName.
        courseSchoolId = clazzCourse.schoolId;
        courseDepartmentName = clazzCourse.departmentName;

        Intent intent = getIntent();
        // Optional preselected school; when both id and name are present, the department page is
        // opened on top of the province page.
        schoolId = intent.getStringExtra("schoolId");
        schoolName = intent.getStringExtra("schoolName");
        isAllow = intent.getStringExtra("isAllow");

        LogUtil.verbose(
                TAG,
                "schoolId=" + schoolId + "name=" + schoolName + "which =" + which + ",iscreate =" + isCreateCc
                        + ",isFromCircle =" + fromCircle);

        showProvinceFragment();
        if (schoolId != null && schoolName != null) {
            // Reads the same extras again; which keeps its earlier value if its key is absent.
            clazzCourse = (ClazzCourseBean) intent.getSerializableExtra("clazzCourse");
            which = intent.getIntExtra("which", which);
            LogUtil.debug(TAG, "schoolId=" + schoolId + "name=" + schoolName + "whichch=" + which);
            // 传递schoolId,schoolName,isAllow给DepartmentFragment
            switchFragment(DepartmentFragment.newInstance(schoolId, schoolName, isAllow), "DepartmentFragment", true);

        }
    }

    @Override
    public void onProvinceSelected(String provinceId, String provinceName) {
        // A new school page is made for each province choice and kept in schoolFragment for the
        // back-key check.
        schoolFragment = SchoolFragment.newInstance(provinceId, provinceName);
        switchFragment(schoolFragment, "SchoolFragment", true);
    }

    @Override
    public void onSchoolSelected(String schoolid, String schoolName, String isAllow) {
        DepartmentFragment departmentFragment = DepartmentFragment.newInstance(schoolid, schoolName, isAllow);
        LogUtil.verbose(TAG, "onSchoolItemClicked this is schoolId =" + schoolid + "this is schoolName =" + schoolName
                + "this is isAllow =" + isAllow);
        switchFragment(departmentFragment, "DepartmentFragment", true);
    }

    private void showProvinceFragment() {
        // The province page is created once and reused; its arguments carry the preselected school
        // under the key "schName", together with the course.
        if (provinceFragment == null) {
            provinceFragment = ProvinceFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("schName", schoolName);
        bundle.putSerializable("clazzCourse", clazzCourse);
        LogUtil.verbose("SchoolChoseActivity", "openProvinceListFragment this is schoolId = " + schoolId
                + ",this is schName =" + schoolName);
        provinceFragment.setArguments(bundle);
        // Added without a back stack entry, so it is the root page.
        switchFragment(provinceFragment, "ProvinceFragment", false);
    }

    private void switchFragment(Fragment f, String tag, boolean addToStack) {
        // Does nothing for null or for the page already showing.
        if (f != null && currentFragment != f) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (currentFragment != null) {
                // Pages are hidden rather than removed, so earlier pages keep their state when the
                // back stack pops.
                transaction.hide(currentFragment);
            }
            if (f.isAdded()) {
                transaction.show(f);
            } else {
                transaction.add(R.id.rl_choose_pro_school_department, f, tag);
            }

            if (addToStack) {
                transaction.addToBackStack(tag);
            }
            if (currentFragment != f) {
                currentFragment = f;
            }
            // commitAllowingStateLoss lets the switch commit even after the activity has saved its
            // state, at the cost of the change not being restored.
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the fragment references and empties the shared school list.
        provinceFragment = null;
        currentFragment = null;
        schoolFragment = null;
        if (schoolList != null) {
            schoolList.clear();
        }
        schoolList = null;
        super.onDestroy();
    }

    public ArrayList<NameInitials> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(ArrayList<NameInitials> schoolList) {
        this.schoolList = schoolList;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) { // 监控/拦截/屏蔽返回键
            // The back key is consumed only when the school page is current and
            // collapseProvinceListIfShown reports that it handled it; otherwise default handling applies.
            if (schoolFragment != null && currentFragment == schoolFragment && schoolFragment.collapseProvinceListIfShown()) {

                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }

        return super.onKeyUp(keyCode, event);
    }

}
