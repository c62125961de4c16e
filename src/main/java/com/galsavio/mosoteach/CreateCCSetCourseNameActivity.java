/*
 * Lets the user type a course name or pick one from a list of suggestions, and returns it to the
 * caller. onCreate binds the views, pre-fills the box from the intent extra, attaches a
 * CreateCCCourseNameWatcher and starts CourseListTask to load suggestions. Tapping a suggestion
 * marks its row in the adapter and copies its name into the box. The title action returns the
 * trimmed text under the key "text" with RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galsavio.bean.SelectableItemBean;

import app.adapter.CreateCCSetCourseNameAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 选择或者输入课程名称
 */
public class CreateCCSetCourseNameActivity extends MBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    ApiClient courseManager;
    EditText nameEdit;
    ListView nameListView;
    private TextView titleBackView;
    private TextView titleActionView;
    ArrayList<SelectableItemBean> suggestions;
    CreateCCSetCourseNameAdapter suggestionAdapter;
    String courseName;
    private TextView selectedView;
    /**
     * -1 means no suggestion has been picked yet; onItemClick stores the tapped position here.
     */
    int selectedPosition = -1;

    public void setSelectedView(TextView selectedView) {
        this.selectedView = selectedView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_cc_set_course_name_layout);
        fillCourseInfo();
        nameEdit.addTextChangedListener(new CreateCCCourseNameWatcher(this));
        loadSuggestions("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.title_action_id:
            submitName();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is told which position is selected and redrawn, and then the suggestion's
        // name replaces the box text.
        selectedView = ((TextView) view);
        suggestionAdapter.setSelectedPosition(position);
        suggestionAdapter.notifyDataSetChanged();
        selectedPosition = position;
        setNameText(suggestions.get(selectedPosition).name);
    }

    /**
     * A null or empty name sets the box to "". Otherwise the current text is cleared in place and
     * the name appended, so the watcher sees a clear followed by an insert.
     */
    private void setNameText(String name) {
        if (TextUtils.isEmpty(name)) {
            nameEdit.setText("");
        } else {
            Editable editable = nameEdit.getText();
            if (editable != null) {
                editable.clear();
            }
            nameEdit.append(name);
        }
    }

    private void clearSelection() {
        if (selectedView != null) {
            BaseUtils.setUncheckedIcon(selectedView);
            selectedView = null;
        }
    }

    private void fillCourseInfo() {
        courseManager = ApiClient.getInstance(this);
        nameEdit = (EditText) findViewById(R.id.create_cc_set_course_name_et);
        nameListView = (ListView) findViewById(R.id.create_cc_set_course_name_lv);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        titleBackView.setText(R.string.create_cc_title_coursename);
        titleActionView.setText(R.string.complete_text);
        nameListView.setOnItemClickListener(this);

        // Assumes the launching intent has extras; a missing or empty name simply leaves the box
        // blank.
        courseName = this.getIntent().getExtras().getString("com.galsavio.mosoteach.courseName");
        setNameText(courseName);

    }

    public void submitName() {
        // Surrounding whitespace is trimmed, so "  " counts as empty: it shows the hint message,
        // resets the box and keeps the screen open.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showResource(R.string.create_cc_setbasicinfo_hint_coursename);
            setNameText("");
        } else {
            Intent requestIntent = new Intent();
            requestIntent.putExtra("text", nameEdit.getText().toString().trim());
            this.setResult(Activity.RESULT_OK, requestIntent);
            this.finish();
        }
    }

    public void loadSuggestions(String type) {
        // Starts CourseListTask bound to this activity to fetch the suggestions; the type argument
        // is not passed on.
        CourseListTask listTask = new CourseListTask(this);
        listTask.execute();
    }
}
