/*
 * A department picker screen, shown inside SchoolChooseActivity, for one school passed in through
 * the fragment arguments. When the view is created, a background task fetches the school's
 * departments, optionally filtered by a search keyword, and fills a list that marks a single
 * checked row. If the arguments allow it, a footer text field also lets the user type a department
 * that is not in the list. The title action confirms the choice: it writes school and department
 * into the host's shared objects or into an Intent, then opens the next screen and finishes the
 * host, picking the screen from host flags.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.SchoolInfoBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.ApplyFollowPrivateCircleActivity;
import com.galsavio.mosoteach.CreateCCActivity;
import com.galsavio.mosoteach.CreateCCPerfectInfoActivity;
import com.galsavio.mosoteach.R;
import com.galsavio.mosoteach.SchoolChooseActivity;
import com.galsavio.mosoteach.UserDetailActivity;
import app.adapter.DepartmentAdapter;
import app.api.ApiClient;
import app.response.SchoolListParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * Depends on the host activity for its loading indicator, error handling and the shared beans read
 * in confirmSelection. Most of its state lives only between onCreateView and onDestroyView.
 */
public class DepartmentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView = null;
    private SchoolChooseActivity activity = null;
    private TextView titleBackView;
    private TextView titleActionView;
    /**
     * Fields without private are open to other classes in this package; keyword in particular is
     * read by the load task on each reload.
     */
    ImageView searchCloseView;
    private String schoolId;
    private String schoolName;
    private ApiClient service;
    private FrameLayout footerView;
    private EditText footerEditText;
    private InputMethodManager inputMethodManager;
    /**
     * Pixel sizes read in onAttach; footerWidth sets the footer row's height, and footerHeight
     * sets the height of the edit field inside it.
     */
    private int footerWidth;
    private int footerHeight;
    private DepartmentLoadTask loadTask;
    /**
     * A single watcher instance is created with the fragment, and only the footer field uses it.
     */
    private BaseTextWatcher textWatcher = new DepartmentAfterTextWatcher(this);
    private ArrayList<SchoolInfoBean> departments;
    EditText searchEditText;
    private String departmentId;
    String departmentName;
    String keyword;
    DepartmentAdapter adapter;
    TextView selectedView;
    private String allowFlag;
    /**
     * The last tapped row, kept across reloads so the checked row can be found again by id once
     * the list changes.
     */
    SchoolInfoBean selectedDepartment;
    
    /**
     * isAllow is stored with putSerializable but read back with getString; a value of "Y" turns on
     * the footer field for typing a new department.
     */
    public static DepartmentFragment newInstance(String schoolId, String schoolName, String isAllow) {
        DepartmentFragment frag = new DepartmentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolId", schoolId);
        bundle.putString("schoolName", schoolName);
        bundle.putSerializable("isAllow", isAllow);
        frag.setArguments(bundle);
        return frag;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails unless the host is a SchoolChooseActivity, and the rest of the fragment
        // calls that activity's methods and fields directly.
        this.activity = (SchoolChooseActivity) activity;
        footerWidth = getResources().getDimensionPixelSize(R.dimen.dip_120);
        footerHeight = getResources().getDimensionPixelSize(R.dimen.dip_24);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.choose_department_fragement, container, false);
        titleBackView = (TextView) rootView.findViewById(R.id.title_back_id);
        titleActionView = (TextView) rootView.findViewById(R.id.title_action_id);
        searchCloseView = (ImageView) rootView.findViewById(R.id.title_searchClose_id);
        searchEditText = (EditText) rootView.findViewById(R.id.title_editText_id);
        searchEditText.setHint(R.string.input_department);
        searchEditText.setOnEditorActionListener(new DepartmentEditorActionListener(this));
        searchEditText.addTextChangedListener(new DepartmentTextWatcher(this));
        listView = (ListView) rootView.findViewById(R.id.choose_department_lv);
        // The first load starts here rather than in onActivityCreated, so the task may already be
        // running before click listeners are attached.
        service = ApiClient.getInstance(activity);
        loadDepartments();
        return rootView;
    }
    
    /**
     * Lets code outside onItemClick say which row view is currently checked, so the next tap can
     * uncheck it.
     */
    public void setSelectedView(TextView textView) {
        selectedView = textView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBackView.setText(R.string.create_cc_title_department);
        titleBackView.setOnClickListener(this);
        titleActionView.setText(R.string.complete_text);
        titleActionView.setOnClickListener(this);
        searchCloseView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set, as newInstance does; without a schoolId key the ids and
        // allow flag stay null.
        if (getArguments().containsKey("schoolId")) {
            schoolId = getArguments().getString("schoolId");
            schoolName = getArguments().getString("schoolName");
            allowFlag = getArguments().getString("isAllow");
        }
    }
    
    @Override
    public void onDestroyView() {
        // The task is cancelled first so that a late result cannot fill a list whose footer and
        // adapter are being taken down.
        cancelLoadTask();
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        listView.setAdapter(null);
        listView.setOnItemClickListener(null);
        // Clearing the name means confirmSelection refuses to proceed until the user picks again.
        departmentName = null;
        if (departments != null) {
            departments.clear();
        }
        super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference makes onPostExecute and cancelLoadTask skip host calls once the
        // fragment is detached.
        activity = null;
    }
    
    void loadDepartments() {
        // Only one load runs at a time: a search or a reset replaces any request still in flight.
        cancelLoadTask();
        loadTask = new DepartmentLoadTask();
        loadTask.execute();
    }
    
    private void cancelLoadTask() {
        // Only a task that is still running is cancelled; onPostExecute returns early for a
        // cancelled task, so the loading indicator is dismissed here instead.
        if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadTask.cancel(true);
            if (activity != null) {
                activity.dismissLoading();
            }
        }
        loadTask = null;
    }
    
    private class DepartmentLoadTask extends BaseAsyncTask<Void, Void, SchoolListParser> {
        
        @Override
        protected void onPreExecute() {
            activity.showLoading();
        }
        
        @Override
        protected SchoolListParser doInBackground(Void... params) {
            // Runs off the main thread; a null keyword asks for the unfiltered department list.
            return service.listDepartments(schoolId, keyword);
        }
        
        @Override
        protected void onPostExecute(SchoolListParser parser) {
            // A cancelled or detached result is dropped without touching views.
            if (activity == null || isCancelled()) {
                return;
            }
            activity.dismissLoading();
            if (parser.isSuccess()) {
                if ("Y".equals(allowFlag)) {
                    // Runs before the adapter is set, so on the first load the footer is already
                    // in place when the list is attached.
                    addFooterEditor();
                }
                departments = parser.getSchools();
                // The first result creates the adapter; later results, such as searches, reuse it
                // and try to keep the user's pick checked.
                if (adapter == null) {
                    adapter = new DepartmentAdapter(activity, DepartmentFragment.this, departments);
                    listView.setAdapter(adapter);
                } else {
                    // Rows are matched by id. For example, if the old pick had id 7 and is now at
                    // index 3, row 3 is checked and scrolled into view, and
                    // selectCurrentDepartment is skipped by the early return.
                    if (departments != null && selectedDepartment != null) {
                        int count = departments.size();
                        for (int i = 0; i < count; i++) {
                            SchoolInfoBean school = departments.get(i);
                            if (selectedDepartment.id.equals(school.id)) {
                                adapter.setSelectedPosition(i);
                                adapter.setItemsAndRefresh(departments);
                                listView.setSelection(i);
                                return;
                            }
                        }
                        // The old pick is missing from the new list, so no row is checked and its
                        // old view loses its check icon; departmentName is left as it was.
                        adapter.setSelectedPosition(-1);
                        if (selectedView != null) {
                            BaseUtils.setUncheckedIcon(selectedView);
                        }
                    }
                    adapter.setItemsAndRefresh(departments);
                }
                selectCurrentDepartment();
            } else {
                // A failed request goes to the host, which decides what to show for the result
                // code.
                activity.handleErrorCode(parser.getResultCode());
            }
        }
        
    }
    
    private void selectCurrentDepartment() {
        // Called after each successful load unless an earlier pick was found again.
        String department = activity.getCourseSchoolId();
        // Preselection only happens when getCourseSchoolId returns this school's id. Rows are
        // matched by name, and the loop does not stop, so with duplicate names the last match
        // wins.
        if (TextUtils.equals(department, schoolId)) {
            int count = departments.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(departments.get(i).name, activity.getCourseDepartmentName())) {
                    adapter.setSelectedPosition(i);
                    departmentName = departments.get(i).name;
                    departmentId = departments.get(i).id;
                }
            }
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                // hideKeyboard returns true only when a keyboard was really hidden, so the first
                // back press closes an open keyboard and only a later one pops the fragment.
                if (hideKeyboard(footerEditText)) {
                    return;
                }
                if (hideKeyboard(searchEditText)) {
                    return;
                }
                getFragmentManager().popBackStack();
                break;
            case R.id.title_action_id:
                confirmSelection();
                break;
            case R.id.title_searchClose_id:
                Editable editable = searchEditText.getText();
                // Both branches leave search mode, reset the keyword and reload the full list; the
                // second also empties the search text.
                if (editable == null || editable.length() < 1) {
                    hideSearch();
                } else {
                    hideSearch();
                    editable.clear();
                }
                break;
            case R.id.title_searchBtn_id:
                showSearch();
                break;
            default:
                break;
        }
    }
    
    private void showSearch() {
        // Makes only the close icon and the field visible; hideSearch restores the title but does
        // not hide these views again.
        setVisibilityIfChanged(searchCloseView, View.VISIBLE);
        setVisibilityIfChanged(searchEditText, View.VISIBLE);
        titleBackView.setText("");
        searchEditText.requestFocus();
        showKeyboard(searchEditText);
    }
    
    private void hideSearch() {
        hideKeyboard(searchEditText);
        titleBackView.setText(R.string.create_cc_title_department);
        // Nulling the keyword before the reload makes the task fetch the unfiltered list.
        keyword = null;
        loadDepartments();
    }
    
    private void confirmSelection() {
        // The name comes from a tapped row, the footer text or the preselection; an empty name
        // stops here with a toast.
        if (TextUtils.isEmpty(departmentName)) {
            ToastUtil.showResource(R.string.no_department_choosed);
            return;
        }
        // The checks run in order, so fromApplyFollow wins over which == 1, and both win over a
        // non-null userBean; each branch finishes the host.
        if (activity.fromApplyFollow) {
            startApplyCircle();
        } else if (activity.which == 1) {
            startCreatePerfectInfo();
        } else if (activity.userBean != null) {
            startUserDetail();
        } else {
            Intent intent = new Intent(activity, CreateCCActivity.class);
            intent.putExtra("schoolId", schoolId);
            intent.putExtra("schoolName", schoolName);
            intent.putExtra("departmentName", departmentName);
            intent.putExtra("isresult", "yes");
            // The host's clazzCourse is passed along unchanged; only the flat school and
            // department extras carry the new choice.
            intent.putExtra("clazzCourse", activity.clazzCourse);
            intent.putExtra("which", activity.which);
            intent.putExtra("activity_restart", true);
            LogUtil.debug("resultValue", "schoolId=" + schoolId + "schoolName=" + schoolName
                    + "departmentName=" + departmentName + "which =" + activity.which);
            // CLEAR_TOP brings an existing CreateCCActivity in the task to the front and drops the
            // activities above it, instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }
    
    /**
     * 
     * @describe 跳转到申请关注私密班级界面
     */
    private void startApplyCircle() {
        Intent intent = new Intent(activity, ApplyFollowPrivateCircleActivity.class);
        // A new UserInfo carries only the school and department; other fields keep their defaults.
        UserInfo info = new UserInfo();
        info.schoolId = schoolId;
        info.schoolName = schoolName;
        info.departmentName = departmentName;
        intent.putExtra("userbean", info);
        intent.putExtra("activity_restart", true);
        intent.putExtra("currentCircle", activity.currentCircle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
    
    /**
     * 
     * @describe 跳转到个人主页
     */
    private void startUserDetail() {
        // The host's user bean is changed in place before it is put in the Intent, so the host
        // sees the new values too.
        activity.userBean.schoolId = schoolId;
        activity.userBean.schoolName = schoolName;
        activity.userBean.departmentName = departmentName;
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra("activity_restart", true);
        intent.putExtra("userbean", activity.userBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
    
    /**
     * 
     * @describe 跳转到开通创建cc相关的认证界面
     */
    private void startCreatePerfectInfo() {
        // Like startUserDetail, the shared clazzCourse is updated in place and then sent on.
        activity.clazzCourse.userSchoolId = schoolId;
        activity.clazzCourse.userSchoolName = schoolName;
        activity.clazzCourse.userDepartmentName = departmentName;
        Intent intent = new Intent(activity, CreateCCPerfectInfoActivity.class);
        intent.putExtra("activity_restart", true);
        intent.putExtra("isCreate", activity.isCreateCc);
        intent.putExtra("clazzCourse", activity.clazzCourse);
        intent.putExtra("is_from_circle", activity.fromCircle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header views, the footer row sits at position getCount(), and tapping it does
        // not select anything.
        if (position == adapter.getCount()) {
            return;
        }
        // Tapping the row that is already checked changes nothing.
        if (view == selectedView) {
            return;
        }
        if (footerEditText != null) {
            // Picking a listed department empties the typed custom name so the two cannot
            // disagree.
            footerEditText.getText().clear();
        }
        if (selectedView != null) {
            BaseUtils.setUncheckedIcon(selectedView);
        }
        selectedView = (TextView) view;
        BaseUtils.setCheckedIcon(selectedView);
        adapter.setSelectedPosition(position);
        selectedDepartment = adapter.getItem(position);
        if (selectedDepartment != null) {
            departmentName = selectedDepartment.name;
        } else {
            // A null item falls back to the footer's trimmed text, or to an empty string when
            // there is no footer, which confirmSelection then rejects.
            departmentName = footerEditText == null ? "" : footerEditText.getText().toString().trim();
        }
    }
    
    private void addFooterEditor() {
        // Reloads call this each time the allow flag is "Y"; the count check keeps the list at a
        // single footer.
        if (listView.getFooterViewsCount() <= 0) {
            footerView = new FrameLayout(activity);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, footerWidth);
            footerView.setLayoutParams(layoutParams);
            footerEditText = new EditText(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, footerHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip_15);
            footerEditText.setBackgroundResource(R.drawable.edit_text_bg);
            // Typed department names are capped at 100 characters.
            InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(100) };
            footerEditText.setFilters(filters);
            footerEditText.setSingleLine();
            footerEditText.setHint(R.string.choose_department_create);
            footerEditText.setTextColor(0xFF323232);
            footerEditText.setHintTextColor(0xFF969696);
            footerEditText.setTextSize(16);
            footerEditText.addTextChangedListener(textWatcher);
            footerView.addView(footerEditText, params);
            listView.addFooterView(footerView);
        }
    }
    
    boolean hideKeyboard(EditText editText) {
        // The service is fetched again on every call and cached for showKeyboard; a null service
        // or field counts as nothing hidden.
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager == null || editText == null ? false
                : inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    
    private void showKeyboard(EditText editText) {
        // Reuses the manager cached by hideKeyboard when there is one, otherwise fetches it from
        // the hosting activity.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(editText, 0);
    }
    
    private void setVisibilityIfChanged(View view, int visibility) {
        // Skips the call when the view already has that visibility, and does nothing for a null
        // view.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
    
}
