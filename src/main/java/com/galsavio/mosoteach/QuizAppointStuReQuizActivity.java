/*
 * Lets the user pick which people may answer an interaction again, then submits the choice. The
 * candidates come from an intent list, are copied in reverse into students and shown through
 * AppointStudentAdapter. A search watcher and an item click listener, both given this activity,
 * work on students, filteredStudents and selectedNames. updateSubmitButton keeps the button's
 * enabled state, color and count in step with selectedNames. AppointReQuizTask sends the
 * interaction id and the comma-joined names; success, or result code 1101 with an added
 * has_changed flag, finishes with RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.AppointStudentAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.ResourceInfo;

import java.util.ArrayList;

/**
 * 指定学生重新做答
 * 
 */
public class QuizAppointStuReQuizActivity extends MBaseActivity implements View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = "QuizAppointStuReQuizActivity";
    // 标题View
    private TextView titleView;
    // 搜索部分的布局
    private LinearLayout searchLayout;
    // 搜索栏输入框
    EditText searchInput;
    // 清空输入框的按钮
    ImageView clearButton;
    // 搜索无结果的提示
    TextView emptyView;
    // 学生列表
    ListView studentList;
    // 学生列表Adapter
    AppointStudentAdapter studentAdapter;
    // 提交按钮
    private TextView submitButton;
    // 传递过来原来可以重新答题的人员列表
    private ArrayList<ResourceInfo> reQuizList;
    // 过滤得到的满足条件的人员
    ArrayList<ResourceInfo> students = new ArrayList<ResourceInfo>();
    // 被选择的人员，选择的人员名字
    ArrayList<String> selectedNames = new ArrayList<String>();
    // 搜索过滤方便删除的集合
    ArrayList<ResourceInfo> filteredStudents = new ArrayList<ResourceInfo>();
    // 输入键盘管理器
    private InputMethodManager inputMethodManager;
    // 指定学生重新作答的互动id
    private String interactionId;
    // 输入框输入改变监听
    private BaseTextWatcher searchWatcher = new QuizAppointStuSearchWatcher(this);
    // 点击学生事件监听
    private AdapterView.OnItemClickListener itemClickListener = new QuizAppointStuItemClickListener(this);
    // api requester
    private ApiClient apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_appoint_student_re_quiz_layout);
        // Unchecked cast of the serializable extra. When the extra is absent, reQuizList is null
        // and showStudents sets up no adapter or item listener.
        reQuizList = (ArrayList<ResourceInfo>) getIntent().getSerializableExtra("com.galsavio.mosoteach.list");
        interactionId = getIntent().getStringExtra("interactionId");
        apiService = ApiClient.getInstance();
        initViews();
        showStudents();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_back_id);
        searchLayout = (LinearLayout) findViewById(R.id.student_search_layout_id);
        searchInput = (EditText) findViewById(R.id.student_search_et_id);
        clearButton = (ImageView) findViewById(R.id.student_search_clean_iv_id);
        studentList = (ListView) findViewById(R.id.student_lsit_lv_id);
        submitButton = (TextView) findViewById(R.id.appoint_stu_re_quiz_btn_id);
        emptyView = (TextView) findViewById(R.id.search_stu_no_result_tv_id);

        titleView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        searchInput.addTextChangedListener(searchWatcher);
    }

    private void showStudents() {
        titleView.setText(R.string.appoint_student_re_quiz_text);
        // The button starts with a count of 0 until updateSubmitButton changes it.
        submitButton.setText(String.format(BaseUtils.getAppString(R.string.appoint_stu_re_quiz_txt), 0));

        if (reQuizList != null) {
            // Copied from last to first, so [A, B, C] is shown as C, B, A; reQuizList itself keeps
            // its order.
            for (int i = reQuizList.size() - 1; i >= 0; i--) {
                students.add(reQuizList.get(i));
            }
            studentAdapter = new AppointStudentAdapter(this, students);
            studentList.setAdapter(studentAdapter);
            studentList.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.student_search_layout_id:
            searchInput.requestFocus();
            showKeyboard();
            break;
        case R.id.student_search_clean_iv_id:
            if (searchInput.getText() != null) {
                // Clearing the Editable counts as a text change, so the search watcher sees an
                // empty query.
                searchInput.getText().clear();
            }
            break;
        case R.id.appoint_stu_re_quiz_btn_id:
            // The task starts only when at least one name is selected.
            if (selectedNames != null && selectedNames.size() > 0) {
                new AppointReQuizTask().execute(new Object[0]);
            }
            break;
        default:
            break;
        }
    }

    /**
     * 隐藏键盘.
     *
     */
    final void hideKeyboard() {
        if (null == inputMethodManager) {
            // Fetched lazily and cached in the field that showKeyboard also uses.
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
        }
        // SHOW_FORCED requests the keyboard even without an explicit user action; the search input
        // was focused just before this call.
        inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 更新提交按钮上的人员数量
     * 
     */
    final void updateSubmitButton() {
        // With three names selected, the button is enabled, uses the theme color and shows the
        // format string filled with 3. With none selected, it is disabled, greyed and filled with
        // 0.
        if (selectedNames != null && selectedNames.size() > 0) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            submitButton
                    .setText(String.format(BaseUtils.getAppString(R.string.appoint_stu_re_quiz_txt), selectedNames.size()));
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            submitButton.setText(String.format(BaseUtils.getAppString(R.string.appoint_stu_re_quiz_txt), 0));
        }
    }

    /**
     * 将一组员名拼接
     * 
     * @param names 人员名字集合
     */
    private String joinNames(ArrayList<String> names) {
        // Returns null, not an empty string, for a null or empty list. Otherwise the names are
        // joined with commas, so [a, b] gives "a,b".
        if (names != null && names.size() > 0) {
            StringBuilder nameBuilder = new StringBuilder();
            for (String name : names) {
                nameBuilder.append(name + ",");
            }
            if (nameBuilder.length() > 0) {
                return nameBuilder.substring(0, nameBuilder.length() - 1);
            }
        }
        return null;
    }

    /**
     * Async Task 请求服务器删除数据并且服务器设置成员重新答题
     *
     */
    private class AppointReQuizTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Names are joined on the worker thread when the task runs, so the selection at that
            // moment is what gets sent.
            return apiService.resetSubmitRecord(interactionId, joinNames(selectedNames));
        }

        @Override
        protected void onPostExecute(Object param) {
            dismissDialogs();
            ResponseParser response = (ResponseParser) param;
            if (response.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            } else if (1101 == response.getResultCode()) {
                showFormattedToast(R.string.interact_end, response.getResultCode());
                Intent intent = new Intent();
                intent.putExtra("has_changed", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Other failures keep the page open with the selection unchanged.
                handleResultCode(response.getResultCode());
            }
        }
    }
}
