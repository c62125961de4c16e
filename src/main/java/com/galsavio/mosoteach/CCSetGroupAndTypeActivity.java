/*
 * Lets the user pick an upload group or an upload type, depending on the "fromwhere" extra
 * (GROUP_MODE 2 or TYPE_MODE 3). initMode starts an asynchronous load of the matching list. In
 * group mode an edit box also accepts a typed name and is rewritten whenever a row is tapped. Row
 * taps move a check icon from the previously checked view to the new one and record selectedIndex,
 * which submitSelection reads before it returns the result and finishes. With any other fromwhere
 * value nothing is loaded, and submitSelection only hides the keyboard and finishes.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.KeyValueBean;
import com.galsavio.bean.NamedItemBean;
import com.galsavio.view.Space;
import app.adapter.GroupSelectAdapter;
import app.adapter.TypeSelectAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

public class CCSetGroupAndTypeActivity extends MBaseActivity implements AdapterView.OnItemClickListener {
    GroupSelectAdapter groupAdapter;
    TypeSelectAdapter typeAdapter;
    EditText groupNameEdit;
    public static final int GROUP_MODE = 2;
    public static final int TYPE_MODE = 3;
    ListView listView;
    String clazzCourseId;
    private Space divider;
    boolean hasChanged = false;
    CCSetGroupAndTypeActivity self = this;
    /**
     * -1 means no row has been chosen, and submitSelection treats it that way.
     */
    int selectedIndex = -1;
    ArrayList<NamedItemBean> groups;
    ArrayList<KeyValueBean> types;
    private int fromWhere;
    private String courseIdArg;
    /**
     * The row view that currently shows the check icon. setCheckedTemp replaces it without
     * changing any icon.
     */
    private View checkedView;
    public void setCheckedTemp(View view) {
        checkedView = view;
    }

    /**
     * Built when the activity is constructed, but attached to the edit box only in group mode.
     */
    private TextWatcher textWatcher = new GroupNameWatcher(this);
    private TextView backView;
    private TextView actionView;
    private String groupName;
    private InputMethodManager inputManager;
    private String typeId;
    ApiClient dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_cc_res_set_info);
        initViews();
        Intent intent = getIntent();
        clazzCourseId = intent.getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        fromWhere = intent.getIntExtra("com.galsavio.mosoteach.fromwhere", 0);
        initMode();
    }

    // 控件的初始化
    private void initViews() {
        groupNameEdit = (EditText) findViewById(R.id.resource_et_new_groupname);
        divider = (Space) findViewById(R.id.resource_line_res_ser_info);
        listView = (ListView) findViewById(R.id.resource_lv_group_type);
        backView = (TextView) findViewById(R.id.title_back_id);
        actionView = (TextView) findViewById(R.id.title_action_id);
        listView.setOnItemClickListener(this);
        actionView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
        actionView.setText(R.string.complete_text);
    }

    // 分组、类型模式的初始化
    private void initMode() {
        // 网络请求管理类
        dataManager = ApiClient.getInstance(getApplicationContext());
        // Any value other than GROUP_MODE or TYPE_MODE matches no case, which leaves the list and
        // both adapters unset.
        switch (fromWhere) {
            case GROUP_MODE:
                // 选择分组；
                backView.setText(R.string.resource_upload_choose_group_tittle);
                groupName = getIntent().getStringExtra("groupName");
                loadGroups(groupName);
                // The watcher is attached before the edit box is cleared and refilled, so it also
                // sees the prefilled group name.
                groupNameEdit.addTextChangedListener(textWatcher);
                Editable editable = groupNameEdit.getText();
                if (editable != null) {
                    editable.clear();
                }
                if (!TextUtils.isEmpty(groupName)) {
                    groupNameEdit.append(groupName);
                }
                break;
            case TYPE_MODE:
                // 选择类型；
                backView.setText(R.string.resource_upload_choose_type_title);
                typeId = getIntent().getStringExtra("typeId");
                // Type mode has no free-text entry, so the name box and its divider are hidden.
                groupNameEdit.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                loadTypes(typeId);
                break;
        }
    }

    // 列表item单击的事件处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already checked does nothing, so the selection stays as it is.
        if (view == checkedView) {
            return;
        }
        clearChecked();
        BaseUtils.setCheckedIcon((TextView) view.findViewById(R.id.cc_res_info_name));
        switch (fromWhere) {
            case GROUP_MODE:
                groupAdapter.setSelectedPosition(position);
                String code = groups.get(position).getCode();
                Editable editable = groupNameEdit.getText();
                if (editable != null) {
                    editable.clear();
                }
                // Replaces the edit box text with the tapped group's trimmed code. The attached
                // watcher sees this change too.
                groupNameEdit.append(code.trim()); // 去除分组名称两侧的空格
                break;
            case TYPE_MODE:
                typeAdapter.setSelectedPosition(position);
                break;
        }
        checkedView = view;
        selectedIndex = position;
    }

    // 取消选中的状态
    final void clearChecked() {
        if (checkedView != null) {
            BaseUtils.setUncheckedIcon((TextView) checkedView.findViewById(R.id.cc_res_info_name));
            checkedView = null;
        }
    }

    private View.OnClickListener clickListener = new GroupTypeClickListener(this);

    // 点击完成后的事件处理
    public void submitSelection() {
        // Group mode passes when a row was tapped or the trimmed text is non-empty, but the
        // returned "text" is always the edit box contents. Type mode replies with result code
        // TYPE_MODE (3) rather than RESULT_OK. It stays open if the types have not loaded yet or
        // none is selected. For example, with types loaded and selectedIndex 1, it returns
        // types.get(1).key and getValue().
        switch (fromWhere) {
            case GROUP_MODE:
                String group = groupNameEdit.getText().toString().trim();
                Intent grouptData = new Intent();
                if (selectedIndex == -1 && TextUtils.isEmpty(group)) {
                    ToastUtil.showResourceWithDuration(R.string.resource_upload_no_complete_group, Toast.LENGTH_SHORT);
                    return;
                }
                // Text containing characters invalid in XML is rejected with the no-emoji message.
                if (BaseUtils.hasInvalidXmlChar(groupNameEdit.getText().toString().trim())) {
                    ToastUtil.showResource(R.string.work_title_no_emoji);
                    return;
                }
                grouptData.putExtra("text", group);
                grouptData.putExtra("has_changed", hasChanged);
                setResult(RESULT_OK, grouptData);
                break; // 将数据返回到上传界面
            case TYPE_MODE:
                Intent typeData = new Intent(this, CCResUpLoadActivity.class);
                if (types != null) {
                    if (selectedIndex == -1) {
                        ToastUtil.showResourceWithDuration(R.string.resource_upload_no_complete_type, Toast.LENGTH_SHORT);
                        return;
                    }
                    typeData.putExtra("typeId", types.get(selectedIndex).key);
                    typeData.putExtra("typeName", types.get(selectedIndex).getValue());
                    typeData.putExtra("has_changed", hasChanged);
                    setResult(TYPE_MODE, typeData);
                    break; // 将数据返回到上传界面
                } else {
                    return;
                }
        }
        hideKeyboard();
        finish();
    }

    // 隐藏键盘
    final void hideKeyboard() {
        // The input method service is fetched once and reused on later calls.
        if (inputManager == null) {
            inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    // 获取分组的数据
    public void loadGroups(String groupName2) {
        LogUtil.info(getClass().getSimpleName(), "groupName===----   " + groupName2);
        // The task receives this activity and the previous group name, and runs on
        // BaseAsyncTask.EXECUTOR.
        new LoadGroupsTask(this, groupName2).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    // 在已获取的分组列表中选中名称相同的分组
    final void selectGroup(String envalue) {
        // A null name changes nothing. Every group whose code equals the name is selected in turn,
        // so with duplicate codes the last match wins. groups and groupAdapter must already be
        // set.
        if (envalue != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (TextUtils.equals(groups.get(i).getCode(), envalue)) {
                    groupAdapter.setSelectedPosition(i);
                    listView.setSelection(i);
                    selectedIndex = i;
                }
            }
        }
    }

    // 获取类型的数据
    public void loadTypes(String typeId2) {
        // The task receives this activity and the previous type id.
        new LoadTypesTask(this, typeId2).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

}
