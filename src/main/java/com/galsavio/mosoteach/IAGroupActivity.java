/*
 * Lets the user pick an interaction group for a course and hands the choice back to the calling
 * screen. onCreate reads the type, preset text, course id and preselected group id from the
 * launching intent, wires the name field, group list and title bar, then starts LoadGroupsTask.
 * That task fetches the groups in the background and binds them to a SingleChoiceAdapter with the
 * matching row selected. AddGroupTask inserts a server-created group into the same list and sets
 * hasChanged. The action title calls submit, which puts the chosen id, name and both flags into
 * the result intent and finishes.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.SingleChoiceAdapter;
import app.api.ApiClient;
import app.response.GroupDetailResponse;
import app.response.GroupListResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupItem;

import java.util.ArrayList;

public class IAGroupActivity extends MBaseActivity
{
    ListView groupTypeList;
    EditText groupNameEdit;
    SingleChoiceAdapter groupAdapter;
    /**
     * Set only by a successful LoadGroupsTask; the adapter holds this same list, and AddGroupTask
     * inserts into it, so adding expects the load to have finished.
     */
    ArrayList<GroupItem> groups;
    /**
     * Becomes true once a group has been added and is returned as has_changed so the caller can
     * tell the group list changed.
     */
    boolean hasChanged;
    /**
     * True when the incoming groupId matched no loaded group; for the HOMEWORK type, submit then
     * returns the typed name instead of a list selection.
     */
    boolean fromWhere = false;

    private TextView backTitleView;
    private TextView actionTitleView;
    private String type;
    private ApiClient service;
    private String text;

    private String courseId;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiity_cc_res_set_info);

        type = getIntent().getStringExtra("type");
        groupNameEdit = ((EditText) findViewById(R.id.resource_et_new_groupname));
        text = getIntent().getStringExtra("text");
        // Falls back to the default label when no text was passed, so setSelection below always
        // measures a non-null string.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.not_group_text);
        }
        groupNameEdit.setText(text);
        // Places the cursor after the preset text.
        groupNameEdit.setSelection(text.length());
        groupNameEdit.setOnTouchListener(touchListener);
        groupNameEdit.addTextChangedListener(new GroupNameWatcher(this));
        groupTypeList = (ListView) findViewById(R.id.resource_lv_group_type);
        groupTypeList.setOnItemClickListener(itemClickListener);

        service = ApiClient.getInstance(getApplicationContext());
        // This course id scopes both server calls, listing and adding groups.
        courseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        backTitleView = (TextView) findViewById(R.id.title_back_id);
        backTitleView.setText(R.string.resource_upload_groupname);
        actionTitleView = (TextView) findViewById(R.id.title_action_id);
        actionTitleView.setText(R.string.complete_text);

        actionTitleView.setOnClickListener(clickListener);
        backTitleView.setOnClickListener(clickListener);
        // Started last because doInBackground reads service and courseId, which must already be
        // set.
        new LoadGroupsTask().execute(new Object[0]);

    }

    /**
     * 加载分组数据
     */
    private class LoadGroupsTask extends BaseAsyncTask
    {
        @Override
        protected void onPreExecute()
        {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return service.listInteractionGroups(courseId);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // Dismissed before branching, so both success and failure close the loading dialog.
            dismissDialogs();
            GroupListResponse response = (GroupListResponse) result;
            if (response.isSuccess()) {
                groups = response.getGroups();

                // 加载选中信息
                String groupId = getIntent().getStringExtra("groupId");
                // Counts rows until an id equals the passed groupId; with no match it ends at
                // groups.size(), e.g. ids a, b, c give 1 for groupId b and 3 for groupId z.
                int selectedPosition = 0;
                for (GroupItem group : groups) {
                    if (TextUtils.equals(groupId, group.id)) {
                        break;
                    }
                    selectedPosition++;
                }
                groupAdapter = new SingleChoiceAdapter(getApplicationContext(), groups);
                // A count equal to the size means the preselected group is absent, so no row is
                // highlighted and fromWhere records that.
                if (selectedPosition < groups.size()) {
                    groupAdapter.setSelectedPosition(selectedPosition);
                } else {
                    fromWhere = true;
                }
                groupTypeList.setAdapter(groupAdapter);
            } else {
                handleResultCode(response.getResultCode());
            }
        }
    }

    /**
     * 添加一个分组
     */
    private class AddGroupTask extends BaseAsyncTask
    {

        private String groupId;

        /**
         * Keeps the name passed in, which is sent as the new group's name; the loading dialog
         * appears as soon as the task is constructed.
         */
        public AddGroupTask(String groupName)
        {
            groupId = groupName;
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params)
        {
            return service.addInteractionGroup(courseId, groupId);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            GroupDetailResponse res = (GroupDetailResponse) result;
            dismissDialogs();
            if (res.isSuccess()) {
                // 把新建的放在列表的未分组的下面
                if (groups.size() < 1) {
                    groups.add(res.getGroup());
                    groupAdapter.setSelectedPosition(0);
                } else {
                    groups.add(1, res.getGroup());
                    groupAdapter.setSelectedPosition(1);
                }
                if (!hasChanged) {
                    hasChanged = true;
                }
                // Redraws the list so the inserted row and the new selection show.
                groupAdapter.notifyDataSetChanged();
            } else {
                handleResultCode(res.getResultCode());
            }
        }
    }

    /**
     * 分组名称输入框的触摸监听，点击右侧删除区域时清空内容
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (v.getId()) {
            case R.id.resource_et_new_groupname:
                // Only a finger lift is checked; the clear zone spans x from width − 30 to width +
                // 15, so on a 300-pixel field a lift at x 280 empties the text and x 200 does not.
                if (MotionEvent.ACTION_UP == event.getAction() && v.getWidth() != 0
                        && v.getWidth() != 0) {
                    // 判断触摸的坐标是在删除区域内
                    if (event.getX() > v.getWidth() - 30 && event.getX() < v.getWidth() + 15) {
                        ((EditText) v).setText("");
                    }
                }
                break;
            default:
                break;
            }
            // Returning false lets the EditText still handle the event for focus and cursor
            // placement.
            return false;
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The selection lives only in the adapter; submit reads it back through
            // getSelectedItem.
            groupAdapter.setSelectedPosition(position);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
            case R.id.title_back_id:
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                IAGroupActivity.this.finish();
                break;

            case R.id.title_action_id:
                submit();
                break;

            default:
                break;
            }

        }
    };

    /**
     * 返回选中的分组
     */
    final void submit()
    {
        String groupId = null;
        String title = null;

        Intent data = new Intent();
        // The trimmed name is checked even when a list group is chosen; on a hit only a toast
        // shows and the screen stays open.
        if (BaseUtils.hasInvalidXmlChar(groupNameEdit.getText().toString().trim())) {
            // 分组名称有特殊字符
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            // The typed name with the fixed id -2 is returned only for a missing preselection on a
            // HOMEWORK type; otherwise the adapter's selection is used, and with none, or before
            // the list loads, both extras stay null.
            if (fromWhere && type != null && "HOMEWORK".equals(type)) {
                groupId = "-2";
                title = groupNameEdit.getText().toString();
            } else if (groupAdapter != null) {
                GroupItem group = groupAdapter.getSelectedItem();
                if (null != group) {
                    LogUtil.info(getClass().getSimpleName(), group.id + "    title  " + group.name);
                    groupId = group.id;
                    title = group.name;
                }
            }
            data.putExtra("groupId", groupId);
            data.putExtra("text", title);
            data.putExtra("has_changed", hasChanged);
            data.putExtra("com.galsavio.mosoteach.fromwhere", fromWhere);
            // RESULT_OK is set only on this path, after all four extras are filled.
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
