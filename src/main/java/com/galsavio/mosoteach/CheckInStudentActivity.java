/*
 * Student check-in screen: lists the student's check-in history with a "load more" footer and
 * shows an attendance rate in a thin font. On every onResume the records are cleared and pageIndex
 * is reset to 1 before loading, so the list starts from the first page each time the screen
 * returns. The start button runs CheckInStudentJumpTask, the footer loads more through
 * CheckInStudentLoadTask, and both tasks run on the shared executor. Errors other than -3 and -4
 * are reported as "check-in not started" with the teacher's name.
 */
package com.galsavio.mosoteach;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CheckInRecord;

import app.adapter.CheckInHistoryAdapter;
import app.api.ApiClient;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

public class CheckInStudentActivity extends MBaseActivity implements View.OnClickListener {

    private TextView titleBackView;

    private TextView startCheckInButton;

    ListView historyList;

    TextView loadMoreView;

    TextView rateView;

    /**
     * Page number for the next load, reset to 1 in onResume.
     */
    int pageIndex = 1;

    String clazzCourseId;

    ApiClient dataLoader;

    private Typeface font;

    ArrayList<CheckInRecord> records = new ArrayList<CheckInRecord>();

    CheckInHistoryAdapter adapter;

    String teacherName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_student_layout);
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        teacherName = getIntent().getStringExtra("com.galsavio.mosoteach.checkin_teachername");
        font = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // clear data
        records.clear();
        pageIndex = 1;
        loadRecords();
    }

    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);

        startCheckInButton = (TextView) findViewById(R.id.start_check_in_student);

        historyList = (ListView) findViewById(R.id.lv_student_history_record);
        rateView = (TextView) findViewById(R.id.tv_check_in_stu_checkin_rate);

        // 添加footer view
        loadMoreView = (TextView) BaseUtils.inflateView(getApplicationContext(), R.layout.member_detail_footer_tv);
        historyList.addFooterView(loadMoreView);
        loadMoreView.setOnClickListener(this);
        rateView.setTypeface(font);
        titleBackView.setText(R.string.check_in_text);
        titleBackView.setOnClickListener(this);
        startCheckInButton.setOnClickListener(this);
        dataLoader = ApiClient.getInstance(this);
        loadMoreView.setText(R.string.click_to_load_more);
        loadMoreView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_check_in_student:
                startCheckIn();
                break;
            case R.id.title_back_id:
                finish();
                break;
            case R.id.member_detail_footer_tv:
                loadRecords();
                break;
        }

    }

    private void startCheckIn() {
        new CheckInStudentJumpTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    private void loadRecords() {
        new CheckInStudentLoadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    /**
     * Uses the same color bands as the statistics screen, but writes the text with a space before
     * the percent sign, for example "75 %".
     */
    void setRateText(TextView view, int rate) {
        if (rate < 60) {
            view.setTextColor(getResources().getColor(R.color.text_60_ff4403));
        } else if (rate >= 60 && rate < 80) {
            view.setTextColor(getResources().getColor(R.color.text_80_ffaa03));
        } else if (rate >= 80 && rate < 100) {
            view.setTextColor(getResources().getColor(R.color.text_90_ffcc00));
        } else {
            view.setTextColor(getResources().getColor(R.color.text_100_85d30a));
        }
        view.setText(rate + " %");
    }

    @Override
    public void handleResultCode(int resultCode) {
        switch (resultCode) {
            // -4 and -3 go to the base class; every other code means the teacher has not started a
            // check-in.
            case -4:
                super.handleResultCode(resultCode);
                break;
            case -3:
                super.handleResultCode(resultCode);
                break;
            default:
                ToastUtil.showWithDuration(getResources().getString(R.string.check_in_stu_not_start, teacherName),
                        Toast.LENGTH_SHORT);
                break;
        }
    }
}
