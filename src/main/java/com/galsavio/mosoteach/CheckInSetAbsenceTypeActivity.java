/*
 * Edits the attendance state of one check-in record and saves it through a task. onCreate requires
 * the record as a serializable extra, copies its flag and type into originalStatus and
 * originalType, and highlights the matching option. Each option tap goes through selectOption,
 * which moves the single check icon and overwrites those two fields. After any tap, they hold the
 * pending choice rather than the record's original values. The save button starts a save task that
 * is given this activity.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CheckInItem;

/**
 * 设置点名记录的缺勤类型
 * 
 */
public class CheckInSetAbsenceTypeActivity extends MBaseActivity implements View.OnClickListener {
    public static final String ABSENCE_TYPE = "AB";

    public static final String SICK_LEAVE_TYPE = "IL";

    public static final String PERSONAL_LEAVE_TYPE = "PL";

    public static final String LATE_TYPE = "LT";

    public static final String LEAVE_EARLY_TYPE = "EL";

    /**
     * Flag values; selectOption turns any status other than N, including null, into Y.
     */
    private static final String CHECKED_FLAG = "Y";

    private static final String UNCHECKED_FLAG = "N";

    /** 标题 左部分 返回按钮 */
    private TextView titleBack;

    /** 标题 右部分 保存按钮 */
    private TextView titleAction;

    /** 签到Id */
    String checkInId;

    /** 缺勤类型 */
    String originalType;

    /** 缺勤状态 */
    String originalStatus;

    /** 点名记录 */
    CheckInItem detailRecord;

    /** 旷课 */
    private TextView absenceFromDutyView;

    /** 请假 */
    private TextView personalAffairsView;

    /** 病假 */
    private TextView personalIllView;

    /** 迟到 */
    private TextView lateView;

    /** 早退 */
    private TextView leaveEarlyView;

    /** 已签到 */
    private TextView alreadyCheckInView;

    /** 已选中项目 */
    private TextView selectedView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_set_absence_type_layout);
        checkInId = this.getIntent().getStringExtra(
                "com.galsavio.mosoteach.checkin_Id");
        // The record extra is required: the next two lines read its fields, so a missing extra
        // makes onCreate throw.
        detailRecord = (CheckInItem) getIntent().getSerializableExtra(
                "com.galsavio.mosoteach.checkin_detail_bean");
        originalStatus = detailRecord.checkinFlag;
        originalType = detailRecord.absenceType;
        initViews();
        // Called with originalType, so the highlight reflects the record as it was received.
        highlightCurrent(originalType);
    }

    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        titleAction = (TextView) findViewById(R.id.title_action_id);
        // The title reads studentNo, two spaces, then fullName, with no label.
        titleBack.setText(detailRecord.studentNo + "  " + detailRecord.fullName);
        titleAction.setText(getResources().getString(R.string.save_text));

        absenceFromDutyView = (TextView) findViewById(R.id.tv_absence_from_duty);
        personalAffairsView = (TextView) findViewById(R.id.tv_leave_for_personal_affairs);
        personalIllView = (TextView) findViewById(R.id.tv_leave_for_personal_ill);
        lateView = (TextView) findViewById(R.id.tv_leave_for_personal_late);
        leaveEarlyView = (TextView) findViewById(R.id.tv_leave_early);
        alreadyCheckInView = (TextView) findViewById(R.id.tv_already_check_in);

        titleBack.setOnClickListener(this);
        titleAction.setOnClickListener(this);
        absenceFromDutyView.setOnClickListener(this);
        personalAffairsView.setOnClickListener(this);
        personalIllView.setOnClickListener(this);
        lateView.setOnClickListener(this);
        leaveEarlyView.setOnClickListener(this);
        alreadyCheckInView.setOnClickListener(this);
    }

    /**
     * With a flag other than Y and a type matching none of the five codes, such as null, no option
     * is highlighted and selectedView stays null.
     */
    private void highlightCurrent(String type) {
        // Checked status wins over the type. A record flagged Y with type LT highlights the
        // checked-in option and keeps LT in originalType, because selectOption receives the
        // current values back.
        if (originalStatus.equals(CHECKED_FLAG)) {
            selectOption(alreadyCheckInView, originalType, originalStatus);
        } else if (ABSENCE_TYPE.equals(type)) {
            selectOption(absenceFromDutyView, originalType, originalStatus);
        } else if (PERSONAL_LEAVE_TYPE.equals(type)) {
            selectOption(personalAffairsView, originalType, originalStatus);
        } else if (SICK_LEAVE_TYPE.equals(type)) {
            selectOption(personalIllView, originalType, originalStatus);
        } else if (LATE_TYPE.equals(type)) {
            selectOption(lateView, originalType, originalStatus);
        } else if (LEAVE_EARLY_TYPE.equals(type)) {
            selectOption(leaveEarlyView, originalType, originalStatus);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.finish();
                break;
            case R.id.title_action_id:
                // 保存
                saveAbsenceType();
                break;
            case R.id.tv_absence_from_duty:
                selectOption(absenceFromDutyView, ABSENCE_TYPE, UNCHECKED_FLAG);
                break;
            case R.id.tv_leave_for_personal_affairs:
                selectOption(personalAffairsView, PERSONAL_LEAVE_TYPE, UNCHECKED_FLAG);
                break;
            case R.id.tv_leave_for_personal_ill:
                selectOption(personalIllView, SICK_LEAVE_TYPE, UNCHECKED_FLAG);
                break;
            case R.id.tv_leave_for_personal_late:
                selectOption(lateView, LATE_TYPE, UNCHECKED_FLAG);
                break;
            case R.id.tv_leave_early:
                selectOption(leaveEarlyView, LEAVE_EARLY_TYPE, UNCHECKED_FLAG);
                break;
            case R.id.tv_already_check_in:
                // Tapping the checked-in option sets the type to null. This differs from the
                // initial highlight of a Y record, which keeps its type.
                selectOption(alreadyCheckInView, null, CHECKED_FLAG);
                break;
            default:
                break;
        }
    }

    private void selectOption(TextView view, String type, String status) {
        // Clearing first keeps only one icon on screen; tapping the selected option again clears
        // the same view and sets its icon again.
        clearCheckedIcon();
        BaseUtils.setCheckedIcon(view);
        selectedView = view;
        originalType = type;
        if (UNCHECKED_FLAG.equals(status)) {
            originalStatus = UNCHECKED_FLAG;
        } else {
            // Y
            originalStatus = CHECKED_FLAG;
        }
    }

    private void clearCheckedIcon() {
        if (null != selectedView) {
            // Removes every compound drawable from the previous view, not only the check icon.
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void saveAbsenceType() {

        // At this point originalStatus and originalType hold the latest choice, or the record's
        // own values if nothing was tapped.
        CheckInSetAbsenceSaveTask task = new CheckInSetAbsenceSaveTask(this);
        task.execute(BaseAsyncTask.EMPTY_PARAMS);
    }

}
