package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ContactDetails;
import com.galsavio.mosoteach.CCApplySchoolActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.SchoolChooseActivity;
import com.galsavio.view.SideBar;

import app.adapter.ProvinceAdapter;
import app.adapter.SchoolAdapter;
import app.api.ApiClient;
import app.response.DepartmentListParser;
import app.util.LogUtil;

import java.util.ArrayList;

/**
 * Lists the schools of one province, or those matching a search keyword. A footer row opens the
 * school application screen, and the side bar jumps to a letter in the list.
 */
public class SchoolFragment extends Fragment implements View.OnClickListener, SideBar.OnTouchingLetterChangedListener{
	TextView provinceNameView;
	private TextView titleView;
	ImageView provinceArrow;
	private GridView provinceGridView;
	private ListView schoolListView;
	private ImageView searchButton;
	ImageView clearSearchButton;
	EditText searchEditText;
	private TextView applyButton;
	SchoolChooseActivity activity;
	private InputMethodManager inputMethodManager;
	private ApiClient schoolManager;
	private ArrayList<ContactDetails> schools;
	private SchoolLoadTask loadTask;
	SchoolAdapter schoolAdapter;
	ProvinceAdapter provinceAdapter;
	String provinceId,provinceName,searchKeyword;
	private Animation rotateDownAnim;
    private Animation rotateUpAnim;
    private SideBar sideBar;
	public interface SchoolFragmentCallback {
		void onSchoolSelected(String schoolId, String schoolName,String proName);
	}

	/**
	 * These argument keys must match the ones read back in onCreate(Bundle).
	 */
	public static SchoolFragment newInstance(String proId, String proName) {
		SchoolFragment schoolFragment = new SchoolFragment();
		Bundle bundle = new Bundle();
		bundle.putString("provinceId", proId);
		bundle.putString("provinceName", proName);
		schoolFragment.setArguments(bundle);
		return schoolFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a SchoolChooseActivity and must also implement SchoolFragmentCallback.
		// If it is not, attaching throws.
		this.activity = (SchoolChooseActivity)activity;
		if(!(activity instanceof SchoolFragmentCallback)){
			throw new IllegalStateException("Activity必须实现SchoolFragmentCallBack接口");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_school_fragement, container, false);
		provinceNameView = (TextView) view.findViewById(R.id.chooseSchool_provinceName_id);
		provinceArrow = (ImageView) view.findViewById(R.id.chooseSchool_provinceBtn_id);
		titleView  = (TextView) view.findViewById(R.id.title_back_id);
		searchButton = (ImageView) view.findViewById(R.id.create_cc_search_edit_img);
		clearSearchButton = (ImageView) view.findViewById(R.id.chooseSchool_searchClose_id);
		searchEditText = (EditText) view.findViewById(R.id.create_cc_search_edit_text);
		schoolListView = (ListView) view.findViewById(R.id.choose_school_lv);
		sideBar = (SideBar) view.findViewById(R.id.side_bar);
		LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View applyView = inflater1.inflate(R.layout.school_apply_item, null);
		applyButton = (TextView) applyView.findViewById(R.id.school_apply_btn);
		applyButton.setOnClickListener(this);
		provinceGridView = (GridView) view.findViewById(R.id.chooseSchool_gridView_id);
		
		// The footer is added here, before showSchools sets any adapter on the list.
		schoolListView.addFooterView(applyView);
		// One shared listener serves both the school list and the province grid.
		schoolListView.setOnItemClickListener(itemClickListener);
		
		provinceGridView.setOnItemClickListener(itemClickListener);
		clearSearchButton.setOnClickListener(this);
		provinceArrow.setOnClickListener(this);
		sideBar.setOnTouchingLetterChangedListener(this);
		return view;
	}
	
	/**
	 * This field initializer runs at construction, so the listener is non-null before onCreateView
	 * uses it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SchoolItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		if(bundle != null){
			provinceName = bundle.getString("provinceName");
			provinceId = bundle.getString("provinceId");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		schoolManager = ApiClient.getInstance(getActivity());
		provinceNameView.setText(provinceName);
		titleView.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchEditText.setOnEditorActionListener(new SchoolSearchListener(this));
		searchEditText.addTextChangedListener(new SchoolSearchTextWatcher(this));
		reloadSchools();
	}

	@Override
	public void onDestroyView() {
		// The load is cancelled first so that showSchools drops a late result. Otherwise the
		// result would be applied to a list whose adapter is being cleared below.
		cancelLoadTask();
		schoolListView.setAdapter(null);
		schoolListView.setOnItemClickListener(null);
		provinceGridView.setAdapter(null);
		provinceGridView.setOnItemClickListener(null);
		if(schools != null){
			schools.clear();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once this is null, showSchools ignores any result that is still pending.
		activity = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.title_back_id : // 返回，如果键盘打开或者省份列表显示时先关闭它们
			    // Back closes the keyboard first, then the province grid. Only when neither was
			    // open does it fall through to popBackStack().
			    if(!hideKeyboard() && !collapseProvinceListIfShown()){
				    getFragmentManager().popBackStack();
				}
			    break;
            case R.id.chooseSchool_provinceBtn_id :// 切换省份列表的显示和隐藏状态
	            if(provinceGridView.getVisibility() != View.VISIBLE){
		            showProvinceList();
		        }else{
		    	    hideProvinceList();
		        }
                break;
            case R.id.create_cc_search_edit_img :// 搜索按钮
            	showSearchMode();
            	break;
            // Both branches leave search mode and reload. Non-empty text is also cleared, after
            // the reload has started.
            case R.id.chooseSchool_searchClose_id : {
            	Editable editable = searchEditText.getText();
            	if(editable!=null&&editable.length()>=1){
            		exitSearchMode();
                    editable.clear();
            	}else{
            		exitSearchMode();
            	}
            	break;
            }
            case R.id.school_apply_btn:
            	// The extras are copied from the host activity's fields. The province extras are
            	// null if the fragment was created without arguments.
            	Intent intent = new Intent(getActivity(), CCApplySchoolActivity.class);
            	LogUtil.debug("proddddd", "proid="+provinceId+",proName="+provinceName);
            	intent.putExtra("proId", provinceId);
            	intent.putExtra("proName", provinceName);
            	intent.putExtra("clazzCourse", SchoolFragment.this.activity.clazzCourse);
            	intent.putExtra("which", SchoolFragment.this.activity.which);
            	intent.putExtra("userbean", SchoolFragment.this.activity.userBean);
            	intent.putExtra("fromApplyFollow", SchoolFragment.this.activity.fromApplyFollow);
            	intent.putExtra("is_create_cc", SchoolFragment.this.activity.isCreateCc);
            	intent.putExtra("is_from_circle", SchoolFragment.this.activity.fromCircle);
            	getActivity().startActivity(intent);
            	break;
            default :
                break;
		}

	}

	/**
	 * Focus is requested before showKeyboard so the soft keyboard attaches to the search field.
	 */
	private void showSearchMode() {
		setVisibilityIfChanged(provinceArrow, View.GONE);
		setVisibilityIfChanged(provinceNameView, View.GONE);
		setVisibilityIfChanged(searchButton, View.GONE);
		setVisibilityIfChanged(clearSearchButton, View.VISIBLE);
		setVisibilityIfChanged(searchEditText, View.VISIBLE);
		titleView.setText("");
		searchEditText.requestFocus();
		showKeyboard();
	}
	
	/**
	 * The keyword is cleared before reloading, so the list goes back to the plain province filter.
	 */
	private void exitSearchMode() {
		hideKeyboard();
		setVisibilityIfChanged(provinceArrow, View.VISIBLE);
		setVisibilityIfChanged(provinceNameView, View.VISIBLE);
		setVisibilityIfChanged(searchButton, View.VISIBLE);
		setVisibilityIfChanged(clearSearchButton, View.GONE);
		setVisibilityIfChanged(searchEditText, View.GONE);
		titleView.setText(R.string.create_cc_title_school);
		searchKeyword = null;
		reloadSchools();
	}

	private void showProvinceList() {
		animateArrowUp();
		setVisibilityIfChanged(searchButton, View.GONE);
		provinceGridView.setVisibility(View.VISIBLE);
		// The province adapter is built once and reused every time the grid is shown again.
		if(provinceAdapter == null){
			provinceAdapter = new ProvinceAdapter(activity,activity.getSchoolList(),2);
			provinceGridView.setAdapter(provinceAdapter);
		}
	}
	
	final void hideProvinceList() {
		animateArrowDown();
		provinceGridView.setVisibility(View.GONE);
	}

	/**
	 * 根据选中的省份或搜索条件加载学校。
	 */
	final void reloadSchools() {
		// Only one load runs at a time; any earlier one is cancelled first.
		cancelLoadTask();
		loadTask = new SchoolLoadTask();
		loadTask.execute(new Void[]{ });
	}
	
	private void cancelLoadTask() {
		// Cancels only a task that is still running. The field is cleared in every case.
		if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
			loadTask.cancel(true);
			if (activity != null) {
				activity.dismissLoading();
			}
		}
		loadTask = null;
	}
	
    public void animateArrowUp(){	
    	// Both arrow animations are built once and reused. FillAfter keeps the arrow in its
    	// rotated pose after the 100 ms run.
    	if(rotateUpAnim == null){
			rotateUpAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_180_amin);
			rotateUpAnim.setFillAfter(true); 
			rotateUpAnim.setDuration(100);
			DecelerateInterpolator decelerate = new DecelerateInterpolator();
			rotateUpAnim.setInterpolator(decelerate);
		}
		provinceArrow.startAnimation(rotateUpAnim);
	}
    
	public void animateArrowDown(){	
		if(rotateDownAnim == null){
			rotateDownAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_360_amin);
			rotateDownAnim.setFillAfter(true); 
			rotateDownAnim.setDuration(100);
			DecelerateInterpolator decelerate = new DecelerateInterpolator();
			rotateDownAnim.setInterpolator(decelerate);
			rotateDownAnim.setAnimationListener(new ClearAnimationListener(this));
		}
		provinceArrow.startAnimation(rotateDownAnim);
	}
	
	private void setVisibilityIfChanged(View view, int visibility) {
		// Null views are ignored, and the visibility is only set when it actually changes.
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}
	

	/**
	 * Returns true only when the input manager reports the keyboard was hidden. It returns false
	 * if there is no manager or no search field.
	 */
	final boolean hideKeyboard() {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager != null && searchEditText != null
				&& inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}
	
	private void showKeyboard(){
		if(inputMethodManager == null){
		    inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.showSoftInput(searchEditText, 0);
	}
	
	/**
	 * Returns true only when it collapsed a visible grid, so back does nothing more.
	 */
	public boolean collapseProvinceListIfShown() {
		boolean handled = false;
		if (provinceGridView != null && provinceGridView.getVisibility() == View.VISIBLE) {
			hideProvinceList();
			handled = true;
		}
		return handled;
	}
	
	/**
	 * 学校加载异步任务。
	 */
	private class SchoolLoadTask extends BaseAsyncTask {

		@Override
		protected void onPreExecute() {
			activity.showLoading();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loadSchools((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showSchools((DepartmentListParser) result);
		}

		protected DepartmentListParser loadSchools(Void... params) {
			// Both fields are read when the background work runs, not when the task was created.
			return schoolManager.searchSchools(provinceId, searchKeyword);
		}

		protected void showSchools(DepartmentListParser contactsReponse) {
			// Results are dropped when the task was cancelled or the fragment is detached.
			if(activity == null || isCancelled()){
				return ;
			}
			activity.dismissLoading();
			if(contactsReponse.isSuccess()){
				// The first result creates the adapter. Later results swap the items into it and
				// invalidate the list.
				if(schools != null){
					schools.clear();
				}
				schools = contactsReponse.getDepartments();
				if (schoolAdapter == null) {
					schoolAdapter = new SchoolAdapter(activity, schools);
					schoolListView.setAdapter(schoolAdapter);
				} else {
					schoolAdapter.setItemsSilently(schools);
					schoolAdapter.notifyDataSetInvalidated();
				}
			}else{
				// On failure the list already shown stays as it is.
				activity.handleErrorCode(contactsReponse.getResultCode());
			}
		}
	}
	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the letter is used. -1 means no school starts with it, and
		// "#" jumps to the top.
		int position = schoolAdapter == null ? -1 : schoolAdapter.findPosition(s.charAt(0));
		if(position != -1){
			schoolListView.setSelection(position);
		}else if(s.equals("#")){
			schoolListView.setSelection(0);
		}
	}
	
}
