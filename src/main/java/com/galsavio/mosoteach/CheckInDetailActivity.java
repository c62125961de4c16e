/*
 * Shows the result of one check-in as a single list and lets a permitted user change attendance
 * states. onCreate reads the check-in id, a teacher flag and the operating user id from the
 * intent. onResume reloads through a load task every time, while splitByStatus and bindAdapter
 * build the list and feed it to one reused adapter. The back and action title buttons switch
 * between normal and edit mode, swapping the list's item click listener. In edit mode, a panel
 * inflated into the root layout offers states; a tap stores checkedFlag and absenceType and starts
 * a save task. selectedIds, selectedRecord and the items' selected flags form the shared selection
 * state that cancel and the back key clear.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.CheckInDetailAdapter;
import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CheckInItem;
import com.galsavio.view.MTTextView;
import com.galsavio.view.Space;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到结果界面
 * 
 */
public class CheckInDetailActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Codes stored in absenceType by the panel buttons before the save task starts, one code per
     * button.
     */
    public static final String ABSENCE_TYPE = "AB";

    public static final String SICK_LEAVE_TYPE = "IL";

    public static final String PERSONAL_LEAVE_TYPE = "PL";

    public static final String LATE_TYPE = "LT";

    public static final String LEAVE_EARLY_TYPE = "EL";

    /**
     * checkinFlag value for a checked-in record; splitByStatus sorts any other value, not only N,
     * as unchecked.
     */
    private static final String CHECKED_FLAG = "Y";

    private static final String UNCHECKED_FLAG = "N";

    /** 返回按钮, 编辑模式下为取消按钮 */
    TextView titleBack;

    /** 开始编辑按钮 */
    TextView titleAction;

    /**
     * A Boolean wrapper, passed to the adapter's setChecked whenever the mode or the data changes.
     */
    Boolean editMode = false;

    /** 签到详情标题 */
    private MTTextView titleView;

    /**
     * Null whenever no panel is attached: hideChoosePanel drops the reference, and showChoosePanel
     * inflates a new panel.
     */
    private View choosePanel;

    /** 签到id */
    String checkInId;

    /** 操作用户id */
    String operateId;

    /** 当前用户id */
    String currentUserId;

    /** 记录列表组件 */
    ListView detailList;

    private RelativeLayout rootLayout;

    /** 分隔线 */
    private Space titleActionLine;

    private boolean isTeacher;

    /**
     * Counts of real records from the last splitByStatus, excluding placeholder rows; bindAdapter
     * passes them to the adapter.
     */
    int checkedCount;

    int absenceCount;

    private ArrayList<CheckInItem> checkedList;

    /**
     * After splitByStatus this holds the whole display list with unchecked rows first, not only
     * the unchecked records.
     */
    private ArrayList<CheckInItem> uncheckedList;

    private CheckInDetailAdapter detailAdapter;

    private TextView absenceButton;

    private TextView leaveButton;

    private TextView sickLeaveButton;

    private TextView lateButton;

    private TextView leaveEarlyButton;

    private TextView checkedButton;

    private TextView cancelButton;

    /**
     * The record the choose panel acts on; cancel and the back key unselect it and remove its
     * userId from selectedIds.
     */
    CheckInItem selectedRecord;

    String pendingId;

    /**
     * Y or N, set by the panel buttons just before the save task starts.
     */
    String checkedFlag;

    String absenceType;

    /**
     * User ids of selected rows; cancel removes an entry by matching its userId.
     */
    List<String> selectedIds = new ArrayList<String>();

    /**
     * Both listeners are built once, and the mode switch in onClick only swaps which one the list
     * uses.
     */
    AdapterView.OnItemClickListener normalItemClickListener = new CheckInDetailItemClickListener(this);

    AdapterView.OnItemClickListener editItemClickListener = new CheckInDetailCheckClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in_detail_layout);
        checkInId = this.getIntent().getStringExtra(
                "com.galsavio.mosoteach.checkin_Id");
        // Defaults to true when the extra is missing.
        isTeacher = this.getIntent().getBooleanExtra(
                "com.galsavio.mosoteach.checkin_teacher_settype", true);
        operateId = this
                .getIntent()
                .getStringExtra("com.galsavio.mosoteach.operate.id");
        // Compared with operateId in initViews to decide whether editing is offered.
        currentUserId = MTApp.getInstance().getUserInfo().userId;
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次返回都重新加载数据
        loadDetail();
    }

    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        titleAction = (TextView) findViewById(R.id.title_action_id);
        rootLayout = (RelativeLayout) findViewById(R.id.check_in_detail_root);
        titleActionLine = (Space) findViewById(R.id.title_action_line);
        detailList = (ListView) findViewById(R.id.check_in_detail_lv);
        titleView = (MTTextView) findViewById(R.id.check_in_detail_title);

        titleBack.setText(this.getResources().getString(R.string.check_in_result_title));
        titleBack.setOnClickListener(this);
        // The list starts in normal mode; onClick swaps in editItemClickListener when editing
        // begins.
        detailList.setOnItemClickListener(normalItemClickListener);
        // Nothing to remove yet, because choosePanel is only inflated in showChoosePanel.
        hideChoosePanel();
        // Without either condition, titleAction gets no text and no listener, so edit mode can
        // never be entered.
        if (classInfo.canEdit || TextUtils.equals(currentUserId, operateId)) {
            // 有编辑权限或当前用户为操作用户时才可多选编辑
            titleAction.setText(R.string.mutil_choice_text);
            titleAction.setOnClickListener(this);
        }
    }

    /**
     * A fresh panel is inflated each time because hideChoosePanel drops the old one. addView must
     * come before initChoosePanel, which looks up the panel buttons with the activity's
     * findViewById and finds them only once the panel is attached.
     */
    final void showChoosePanel() {
        choosePanel = LayoutInflater.from(this).inflate(R.layout.sign_in_cause_choose_layout,
                rootLayout, false);
        // The panel is added last, so it draws above the list inside rootLayout.
        rootLayout.addView(choosePanel);
        choosePanel.setVisibility(View.VISIBLE);
        initChoosePanel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                // The mode is read from the back button's text. Its normal-mode title means normal
                // mode; anything else, namely the cancel text, means edit mode.
                if (BaseUtils.getAppString(R.string.check_in_result_title).equals(titleBack.getText())) {
                    // 普通模式, 后退退出界面
                    CheckInDetailActivity.this.finish();
                } else {
                    // 编辑模式, 后退退出编辑并不退出
                    titleBack.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.nav_ic_back, 0, 0, 0);
                    // Undoes the cancel-button look applied on entering edit mode: text size 16,
                    // no icon and a left padding.
                    titleBack.setTextSize(18);
                    titleBack.setPadding(0, 0, 0, 0);
                    titleBack.setText(R.string.check_in_result_title);

                    titleAction.setText(R.string.mutil_choice_text);
                    titleAction.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
                    titleAction.setClickable(true);
                    editMode = false;
                    if (null != selectedIds && selectedIds.size() > 0) {
                        if (null != uncheckedList && uncheckedList.size() > 0) {
                            // uncheckedList holds every displayed row, so this loop also clears
                            // the selection mark on checked rows.
                            for (CheckInItem item : uncheckedList) {
                                item.selected = false;
                            }
                        }
                    }
                    // Cleared even when the loop was skipped, so no ids carry over into the next
                    // edit session.
                    selectedIds.clear();
                    if (null != detailAdapter) {
                        detailAdapter.setChecked(editMode);
                        detailAdapter.notifyDataSetChanged();
                    }
                    detailList.setOnItemClickListener(normalItemClickListener);
                }

                break;
            case R.id.title_action_id:

                // 已在编辑模式时弹出选择面板, 否则切换到编辑模式
                LogUtil.debug("actionTxt", "txt=" + titleAction.getText());
                // edit_choose is shown only in edit mode, so a tap then opens the panel. Any other
                // text means normal mode, and this tap enters edit mode.
                if (BaseUtils.getAppString(R.string.edit_choose).equals(titleAction.getText())) {

                    LogUtil.debug("absenceType", "absenceType+" + absenceType);
                    showChoosePanel();

                } else {
                    titleBack.setText(R.string.confirm_cancel);
                    titleBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    titleBack.setTextSize(16);
                    titleBack.setPadding(BaseUtils.getDimenPixelSize(this, R.dimen.dip_10), 0, 0, 0);

                    titleAction.setText(R.string.edit_choose);
                    titleAction.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff50));
                    // The action button is dimmed and made unclickable on entering edit mode.
                    titleAction.setClickable(false);
                    editMode = true;
                    if (null != detailAdapter) {
                        detailAdapter.setChecked(editMode);
                        detailAdapter.notifyDataSetChanged();
                    }
                    detailList.setOnItemClickListener(editItemClickListener);
                }
                break;
            case R.id.set_absence:
                // 旷课 状态: N
                checkedFlag = UNCHECKED_FLAG;
                // Each state button first stores the flag and type, then starts the save task with
                // this activity, then removes the panel. The cases below follow the same order.
                absenceType = ABSENCE_TYPE;
                submitAbsenceType();
                hideChoosePanel();

                break;
            case R.id.set_leave:
                // 请假 状态: N
                checkedFlag = UNCHECKED_FLAG;
                absenceType = PERSONAL_LEAVE_TYPE;
                submitAbsenceType();
                hideChoosePanel();
                break;
            case R.id.set_sick_leave:
                // 病假 状态: N
                checkedFlag = UNCHECKED_FLAG;
                absenceType = SICK_LEAVE_TYPE;
                submitAbsenceType();
                hideChoosePanel();
                break;
            case R.id.set_late:
                // 迟到 状态: N
                checkedFlag = UNCHECKED_FLAG;
                absenceType = LATE_TYPE;
                submitAbsenceType();
                hideChoosePanel();
                break;
            case R.id.set_leave_early:
                // 早退 状态: N
                checkedFlag = UNCHECKED_FLAG;
                absenceType = LEAVE_EARLY_TYPE;
                submitAbsenceType();
                hideChoosePanel();
                break;
            case R.id.set_checked:
                // 已签到 状态: Y
                checkedFlag = CHECKED_FLAG;
                // 只是标记状态，不设置签到类型
                submitAbsenceType();
                hideChoosePanel();
                break;
            case R.id.set_cancel_btn:
                // 取消
                if (null != selectedRecord) {
                    // Undoes a pending single selection; when selectedRecord is null, only the
                    // panel is removed.
                    selectedIds.remove(selectedRecord.userId);
                    selectedRecord.selected = false;
                    selectedRecord = null;
                }
                hideChoosePanel();
                break;
            default:
                break;
        }
    }

    private void initChoosePanel() {
        // A clickable panel consumes touches, so taps on it do not reach the list underneath.
        choosePanel.setClickable(true);
        // The activity-wide findViewById finds these buttons only because showChoosePanel has
        // already attached the panel.
        absenceButton = (TextView) findViewById(R.id.set_absence);
        leaveButton = (TextView) findViewById(R.id.set_leave);
        sickLeaveButton = (TextView) findViewById(R.id.set_sick_leave);
        lateButton = (TextView) findViewById(R.id.set_late);
        leaveEarlyButton = (TextView) findViewById(R.id.set_leave_early);
        checkedButton = (TextView) findViewById(R.id.set_checked);
        cancelButton = (TextView) findViewById(R.id.set_cancel_btn);
        absenceButton.setOnClickListener(this);
        leaveButton.setOnClickListener(this);
        sickLeaveButton.setOnClickListener(this);
        lateButton.setOnClickListener(this);
        leaveEarlyButton.setOnClickListener(this);
        checkedButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void hideChoosePanel() {
        // Because of the index check, a panel that was inflated but is no longer a child is left
        // alone and keeps its reference.
        if (null != choosePanel && rootLayout.indexOfChild(choosePanel) != -1) {
            rootLayout.removeView(choosePanel);
            choosePanel = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first back key-up is handled here; repeats and all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With a panel open, back closes it and drops the pending selection instead of leaving
            // the screen; true is returned in both cases.
            if (null != choosePanel && choosePanel.getVisibility() != View.GONE) {
                if (null != selectedRecord) {
                    selectedIds.remove(selectedRecord.userId);
                    selectedRecord.selected = false;
                    selectedRecord = null;
                }
                hideChoosePanel();
            } else {
                finish();
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }

    private void loadRecords() {

        CheckInDetailFinishTask task = new CheckInDetailFinishTask(this);
        task.execute(BaseAsyncTask.EMPTY_PARAMS);
    }

    final void loadDetail() {

        // Called on every onResume, so coming back from another screen always refreshes the list.
        CheckInDetailLoadTask task = new CheckInDetailLoadTask(this);
        task.execute(BaseAsyncTask.EMPTY_PARAMS);
    }

    final void splitByStatus(ArrayList<CheckInItem> datas) {
        checkedList = new ArrayList<CheckInItem>();
        uncheckedList = new ArrayList<CheckInItem>();
        for (CheckInItem item : datas) {
            // checkinFlag must be non-null here, because equals is called on it.
            if (item.checkinFlag.equals(CHECKED_FLAG)) {
                checkedList.add(item);
                continue;
            }
            uncheckedList.add(item);
        }
        // Placeholder rows mark an empty group. For example, three records all flagged Y give
        // absenceCount 0 and the list [N placeholder, Y, Y, Y].
        if (uncheckedList.size() == 0) {
            absenceCount = 0;
            CheckInItem uncheckedFlag = new CheckInItem();
            uncheckedFlag.checkinFlag = UNCHECKED_FLAG;// 表示没有未签到数据
            uncheckedList.add(uncheckedFlag);
        } else {
            absenceCount = uncheckedList.size();// 未签到人数
        }
        if (checkedList.size() == 0) {
            checkedCount = 0;
            CheckInItem checkedFlag = new CheckInItem();
            checkedFlag.checkinFlag = CHECKED_FLAG;// 表示没有已签到数据
            // The checked placeholder is appended to uncheckedList. So two N records and no Y
            // records give [N, N, Y placeholder] with checkedCount 0.
            uncheckedList.add(checkedFlag);
        } else {
            checkedCount = checkedList.size();// 已签到人数
        }
        // Checked records follow the unchecked ones. For example, flags Y, N, Y give [N, Y, Y]
        // with checkedCount 2 and absenceCount 1.
        uncheckedList.addAll(checkedList);
    }

    /**
     * The adapter is created once. Later loads from onResume reuse it and pass it the new list
     * through setItemsAndRefresh.
     */
    final void bindAdapter() {
        if (null == detailAdapter) {
            detailAdapter = new CheckInDetailAdapter(this, uncheckedList, checkInId);
            detailAdapter.setChecked(editMode);
            detailList.setAdapter(detailAdapter);
        } else {
            detailAdapter.setChecked(editMode);
            detailAdapter.notifyDataSetChanged();
            detailAdapter.setItemsAndRefresh(uncheckedList);
        }
        // The counts are pushed to the adapter on both the first load and every later one.
        detailAdapter.setCheckedCount(checkedCount);
        detailAdapter.setUncheckedCount(absenceCount);
    }

    private void submitAbsenceType() {

        CheckInDetailSaveTask task = new CheckInDetailSaveTask(this);
        task.execute(BaseAsyncTask.EMPTY_PARAMS);
    }
}
