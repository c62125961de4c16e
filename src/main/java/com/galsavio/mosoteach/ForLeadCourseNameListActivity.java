/*
 * Shows a list of course names and lets the user tick exactly one, then returns its id and name
 * with result code 22. The list is loaded by LoadCourseNameListTask, which receives this activity.
 * courses and courseAdapter are package-private and never assigned in this class. onItemClick
 * moves the tick icon between rows and tells the adapter the selected position.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ForLeadCourseNameAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SelectableItemBean;

import java.util.ArrayList;

public class ForLeadCourseNameListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private TextView backButton;
    private TextView actionButton;
    ApiClient manager;

    ForLeadCourseNameAdapter courseAdapter;
    ListView courseListView;
    ArrayList<SelectableItemBean> courses;

    String courseId;

    private View checkedView;

    /**
     * -1 means nothing has been ticked yet; confirmSelection refuses to finish while it stays -1.
     */
    int checkedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.for_lead_course_name_layout);

        manager = ApiClient.getInstance(this);

        courseListView = (ListView) findViewById(R.id.course_name_list_lv);

        courseListView.setOnItemClickListener(this);
        backButton = (TextView) findViewById(R.id.title_back_id);
        actionButton = (TextView) findViewById(R.id.title_action_id);
        // Read from the launching intent but not used elsewhere in this class.
        courseId = getIntent().getStringExtra("com.galsavio.mosoteach.courseId");

        backButton.setText(R.string.course_name_list_title);
        actionButton.setText(R.string.complete_text);

        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        loadCourseNames();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;

            case R.id.title_action_id:
                confirmSelection();
                break;

            default:
                break;
        }
    }

    private void confirmSelection() {
        // The intent only carries the result data through setResult; no activity is started with
        // it.
        Intent intent = new Intent(this, ForLeadKUEditActivity.class);

        if (checkedPosition == -1) {
            ToastUtil.showResource(R.string.no_complete_course_name);
        } else {
            intent.putExtra("com.galsavio.mosoteach.courseId", courses.get(checkedPosition).id);
            intent.putExtra("com.galsavio.mosoteach.courseName", courses.get(checkedPosition).name);
            // 22 is the result code the caller receives, instead of RESULT_OK.
            setResult(22, intent);
            finish();
        }
    }

    private void loadCourseNames() {
        new LoadCourseNameListTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
    }

    /**
     * 记录选中的Item,主要是方便把上一个选中标记的View的选中标记取消,保证最多只有一个item被标记了
     */
    public void setCheckedTemp(View view) {
        checkedView = view;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the already-ticked view does nothing. Otherwise the previous row loses its icon,
		// the new one gains it, and both the adapter and checkedPosition record the new position.
		if (view != checkedView) {
               if (checkedView != null) {
               	BaseUtils.setUncheckedIcon((TextView)checkedView.findViewById(R.id.cc_res_info_name));
               }
               BaseUtils.setCheckedIcon((TextView)view.findViewById(R.id.cc_res_info_name));
               courseAdapter.setSelectedPosition(position);
               checkedView = view;
               checkedPosition = position;
           }
	}
}
