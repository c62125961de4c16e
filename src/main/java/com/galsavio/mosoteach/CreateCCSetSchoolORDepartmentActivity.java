/*
 * Walks the user through a three-step choice inside one container: ProvinceFragment first, then
 * SchoolFragment for the chosen province, then DepartmentFragment for the chosen school. Each
 * selection callback replaces the current fragment with a fade and pushes the step onto the back
 * stack, so back returns to the previous list. school_id and department_name from the launching
 * intent are kept unchanged and exposed through getters.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galsavio.mosoteach.fragement.DepartmentFragment;
import com.galsavio.mosoteach.fragement.ProvinceFragment;
import com.galsavio.mosoteach.fragement.SchoolFragment;

public class CreateCCSetSchoolORDepartmentActivity extends MBaseFragmentActivity implements
		ProvinceFragment.ProvinceCallback,
		com.galsavio.mosoteach.fragement.SchoolFragment.SchoolFragmentCallback {

	private Fragment currentFragment;
	private String schoolId;// 学校id
	private String departmentName;// 院系名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_pro_school_department);
		currentFragment = new ProvinceFragment();
		// getExtras returns null when the intent carries no extras, which would fail on this line,
		// so the launcher must supply them.
		Bundle extras = getIntent().getExtras();
		schoolId = extras.getString("school_id");
		departmentName = extras.getString("department_name");
		// The first step is not added to the back stack, so back from the province list leaves the
		// activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_choose_pro_shool_department, currentFragment).commitAllowingStateLoss();
	}

	@Override
	public void onProvinceSelected(String provinceId, String provinceName) {

		SchoolFragment frag = new SchoolFragment();
		Bundle bundle = new Bundle();
		bundle.putString("provinceId", provinceId);
		frag.setArguments(bundle);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.rl_choose_pro_shool_department, frag);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	@Override
	public void onSchoolSelected(String schoolId, String schoolName, String isAllow) {

		DepartmentFragment frag = new DepartmentFragment();
		Bundle bundle = new Bundle();
		// DepartmentFragment receives the school id and name as arguments; isAllow is not passed
		// on.
		bundle.putString("schoolId", schoolId);
		bundle.putString("schoolName", schoolName);
		frag.setArguments(bundle);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.rl_choose_pro_shool_department, frag);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

	}

}
