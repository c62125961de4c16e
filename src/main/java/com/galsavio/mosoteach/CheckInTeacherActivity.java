/*
 * Lists a course's teacher check-in records and starts new check-ins. onResume reloads the list
 * from page 1 whenever autoRefresh is set, and the footer view loads more with the same task. The
 * one-key option first asks for confirmation until AppSettings records that the tip was confirmed,
 * then opens CheckInStartTeacherActivity with type SIMPLE. The gesture option opens
 * CheckInSetPatternActivity with type POINT_9. Touches are intercepted to close any row the
 * adapter reports as open when the touch lands outside that row.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CheckInTeacherAdapter;
import app.util.BaseUtils;
import com.galsavio.bean.CheckInRecord;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.base.AppSettings;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.view.SlidingDeleteLayout;

import java.util.ArrayList;

/**
 * 老师签到
 */
public class CheckInTeacherActivity extends MBaseActivity implements View.OnClickListener {
    private static final String TAG = "CheckInTeacherActivity";
    private TextView titleBackTv;
    private TextView aKeyCheckInTv;
    private TextView gestureCheckInTv;
    /** LISTVIEW */
    ListView checkInListView;
    private TextView statisticsTv;
    TextView loadMoreTv;
    private ClazzCourseBean clazzCourse;


    private DialogInterface.OnClickListener oneKeyPositiveListener;

    private DialogInterface.OnClickListener oneKeyNegativeListener;


    CheckInTeacherAdapter listAdapter;
    /**
     * Reset to 1 in onResume before a refresh; the footer click loads without resetting it.
     */
    int page = 1;

    String clazzCourseId;
    ArrayList<CheckInRecord> items = new ArrayList<CheckInRecord>();
    /**
     * Starts true so the first onResume loads the list; the one-key and gesture options set it
     * back to true before leaving this screen.
     */
    boolean autoRefresh = true;

    /**
     * 设置回到界面时是否刷新列表
     *
     * @param autoRefresh
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        // Runs before setContentView and initViews, so clazzCourse is set before any view is
        // built.
        restoreClazzCourse(savedInstanceState);
        setContentView(R.layout.check_in_lauout);

        initViews();
    }

    /**
     * On a fresh start the course comes from the app's login info; after recreation it is read
     * back under the same "clazzCourse" key that onSaveInstanceState writes.
     */
    private void restoreClazzCourse(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            clazzCourse = MTApp.getInstance().getLoginInfo();
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState.getSerializable("clazzCourse");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        super.onSaveInstanceState(outState);
    }

    public ClazzCourseBean getClazzCourse() {
        return this.clazzCourse;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoRefresh) {
            page = 1;
            loadCheckInList();
        }
    }

    private void initViews() {

        titleBackTv = (TextView) this.findViewById(R.id.title_back_id);
        aKeyCheckInTv = (TextView) this.findViewById(R.id.a_key_check_in_tv);
        gestureCheckInTv = (TextView) this.findViewById(R.id.gesture_check_in_tv);
        checkInListView = (ListView) this.findViewById(R.id.check_in_teacher_lv);
        statisticsTv = (TextView) this.findViewById(R.id.check_in_statistics_tv);

        // Inflated with the application context and added as a list footer; it stays invisible
        // until something else shows it.
        loadMoreTv = (TextView) BaseUtils.inflateView(getApplicationContext(), R.layout.member_detail_footer_tv);
        checkInListView.addFooterView(loadMoreTv);

        loadMoreTv.setOnClickListener(this);
        gestureCheckInTv.setOnClickListener(this);
        aKeyCheckInTv.setOnClickListener(this);
        statisticsTv.setOnClickListener(this);
        titleBackTv.setOnClickListener(this);
        titleBackTv.setText(getResources().getString(R.string.check_in_text));
        loadMoreTv.setText(R.string.click_to_load_more);
        loadMoreTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.a_key_check_in_tv:
                autoRefresh = true;
                // When the tip has been confirmed the dialog is skipped and the check-in opens at
                // once.
                if (AppSettings.isCheckInTipConfirmed()) {
                    startSimpleCheckIn();
                } else {
                    showOneKeyConfirmDialog();
                }
                break;
            case R.id.gesture_check_in_tv:
                autoRefresh = true;
                Intent intentPattern = new Intent(this, CheckInSetPatternActivity.class);
                intentPattern.putExtra("com.galsavio.mosoteach.checkin_type", "POINT_9");
                intentPattern.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
                startActivity(intentPattern);
                break;
            // Unlike the two check-in options, this leaves autoRefresh unchanged.
            case R.id.check_in_statistics_tv:
                Intent intentStatistics = new Intent(this, CheckInStatisticsActivity.class);
                intentStatistics.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
                startActivity(intentStatistics);
                break;
            // Runs the same load task without resetting page.
            case R.id.member_detail_footer_tv:
                loadCheckInList();
                break;
            default:
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showOneKeyConfirmDialog() {

        // Both listeners are built on first use and reused each time the dialog is shown.
        if (oneKeyPositiveListener == null) {
            oneKeyPositiveListener = new CheckInTeacherConfirmListener(this);
        }
        if (oneKeyNegativeListener == null) {
            oneKeyNegativeListener = new CheckInTeacherCancelListener(this);
        }
        // Three string ids passed to showButtonsDialog together with the one-key prompt text.
        int[] ids = {R.string.confirm_prompt, R.string.ok_text, R.string.no_more_prompt_text};
        showButtonsDialog(ids, getString(R.string.start_check_in_one_key_text), oneKeyPositiveListener,
                oneKeyNegativeListener);
    }

    /**
     * Reused on every touch; setEmpty clears the previous bounds before they are filled again.
     */
    private Rect visibleRect = new Rect();

    /**
     * Always returns false, so the touch keeps going through normal dispatch even after it closes
     * an open row.
     */
    public boolean handleTouchEvent(MotionEvent ev) {

        if (listAdapter == null) {
            return false;
        }
        SlidingDeleteLayout slidingDeleteLayout = listAdapter.getOpenedLayout();

        // Only a press-down is checked, so a drag inside an open row leaves it open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (slidingDeleteLayout != null) {
                visibleRect.setEmpty();

                slidingDeleteLayout.getGlobalVisibleRect(visibleRect);

                // 判断用户触摸的位置，如果不在，则关闭
                if (!visibleRect.contains(Math.round(ev.getX()), Math.round(ev.getY()))) {

                    if (slidingDeleteLayout.isOpen()) {
                        slidingDeleteLayout.close();
                        // Clears the adapter's record so the next touch does not try to close the
                        // same row again.
                        listAdapter.setOpenedLayout(null);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because handleTouchEvent returns false, super.dispatchTouchEvent always runs.
        return handleTouchEvent(ev) ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * 打开一键签到界面
     */
    final void startSimpleCheckIn() {
        Intent intent = new Intent(CheckInTeacherActivity.this, CheckInStartTeacherActivity.class);
        intent.putExtra("com.galsavio.mosoteach.checkin_type", "SIMPLE");
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        startActivity(intent);
    }

    /**
     * 加载签到列表
     */
    private void loadCheckInList() {
    	
    	new CheckInTeacherLoadTask(this).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

}
