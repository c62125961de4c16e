/*
 * Lists the creator's other open class courses from the local course DAO and sends content to the
 * courses the user ticks. Taps on rows toggle ids in selectedIds, and the title action button is
 * clickable only while that list is non-empty. The action either sends a notice directly through
 * TransmitTask (interaction path) or opens a confirm dialog. That dialog's listener objects
 * receive this activity and drive transmit, the end-time sheet or the release-time panel. The
 * panel is inflated once into rootView and then shown or hidden; its done button reads pendingDate
 * and either warns or calls transmit with flag "Y" and a formatted releaseTime.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.TransmitCCAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseDao;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.CourseSetting;
import com.galsavio.view.ActionSheetDialog;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import java.util.ArrayList;
import java.util.Date;

public class ForTransmitCCListActivity extends MBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Compared with the fromwhere intent extra; only this value routes the action button to
     * submitTransmit, and any other value, including the default 0 when the extra is missing, goes
     * through showTransmitConfirm.
     */
    public static final int FROM_INTERACTION = 1;
    
    public static final int FROM_OTHER = 11;

    private ClazzCourseDao helper;
    /**
     * Starts empty in initViews and is replaced in onCreate by the DAO result; onItemClick indexes
     * it by list position, so it must stay in step with the adapter's items.
     */
    private ArrayList<ClazzCourseBean> ccList;
    /**
     * Course ids the user has ticked, in tap order and without duplicates, since toggleSelection
     * removes an id that is already present instead of adding it twice.
     */
    private ArrayList<String> selectedIds;

    public String clazzCourseId;

    private TextView backView;
    private TextView actionView;

    private ListView listView;

    private TransmitCCAdapter listAdapter;

    ApiClient courseManager;

    String transmitIds;
    /**
     * Read from the number intent extra, defaulting to 0; in the resource path a negative value
     * picks the single-item wording and any other value is put into the message.
     */
    private int transmitNumber;
    int fromWhere;
    String resourceType;
    /**
     * At most one notice task is tracked; cancelTransmitTask stops a running one before
     * submitTransmit starts the next.
     */
    private TransmitTask transmitTask;
   
    private RelativeLayout rootView;

    private DialogInterface.OnClickListener confirmListener;
    private DialogInterface.OnClickListener shortTimeListener;
    private DialogInterface.OnClickListener transmitListener;
    private DialogInterface.OnClickListener giveUpListener;

    private int[] releaseTexts =
            new int[] { R.string.confirm_prompt, R.string.go_on_text, R.string.confirm_cancel };
    /**
     * Button labels for the resource path: prompt title, then transmit with release, transmit
     * without release, and cancel.
     */
    private int[] releaseConfirmTexts = new int[] { R.string.confirm_prompt,
            R.string.transmit_and_release, R.string.transmit_not_release,
            R.string.cancel_transmit };
    /**
     * Same layout as releaseConfirmTexts, worded for starting an interaction instead of releasing
     * a resource.
     */
    private int[] startConfirmTexts = new int[] { R.string.confirm_prompt,
            R.string.transmit_and_start, R.string.transmit_not_start,
            R.string.cancel_transmit };
    String releaseFlag;
    public static final int FROM_RESOURCE = 22;
    /**
     * Deserialized from the intent; submitTransmit reads its name, so the interaction path needs
     * this extra.
     */
    private CourseSetting currentNotice;
    private ClazzCourseBean clickedItem;
    private int[] endTimeTexts = new int[] { R.string.start_interaction,
            R.string.start_interaction_setting_end_time };
    private int[] appraiseTimeTexts = new int[] { R.string.start_interaction,
            R.string.start_interaction_setting_appraise_time };

 
    TextView chosenTimeView;
    private MIDatePicker timePicker;
    private View releaseTimeView;
    String releaseTime;


    /**
     * chosenDate holds a release time accepted from the panel, pendingDate the time last picked
     * but not yet accepted; both are cleared after an accepted time is transmitted.
     */
    Date chosenDate;
    Date pendingDate;


    /**
     * Built in the field initializer so it already exists when initReleaseTimeView registers it on
     * the picker.
     */
    private MIDatePicker.DateChangeListener timeChangeListener = new TransmitDatePickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_course_for_choose_list_layout);

        // initViews must run first because it creates helper, selectedIds and the views used
        // below.
        initViews();

        clazzCourseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        ccList = helper.findOpenByCreator(clazzCourseId);

        // With no other open course the toast is shown and no adapter is set, so the list stays
        // empty.
        if (ccList == null || ccList.isEmpty()) {
            ToastUtil.showResource(R.string.has_no_active_cc);
        } else {
            if (listAdapter == null) {
                listAdapter = new TransmitCCAdapter(this, ccList);
                listView.setAdapter(listAdapter);
            } else {
                listAdapter.setItemsAndRefresh(ccList);
            }
        }
        // Nothing is selected yet, so the action button starts greyed out and unclickable.
        disableActionButton();
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                // Leaving with ticked courses asks for confirmation instead of finishing at once.
                if (selectedIds.size() == 0) {
                    finish();
                } else {
                    confirmGiveUp();
                }
                break;
            case R.id.title_action_id:
                if (FROM_INTERACTION == fromWhere) {
                    submitTransmit();
                }else{
                    
                    showTransmitConfirm(); 
                }              
                break;
            case R.id.res_set_time_cancle:
                hideReleaseTimeView();
                break;
            case R.id.res_set_time_done:
                // the release time must lie at least five minutes ahead
                long permitTimestamp = 300L;
                long now = new Date().getTime();
                // Worked: a pendingDate 4 minutes ahead gives 240 seconds, below 300, so the
                // short-time warning shows; 10 minutes ahead gives 600 and transmits at once with
                // release flag "Y".
                if (((pendingDate.getTime() - now) / 1000L) < permitTimestamp) {
                    confirmShortReleaseTime();
                } else {
                    chosenDate = pendingDate;

                    releaseFlag = "Y";
                    releaseTime = DateFormatUtils.formatDateTime(chosenDate);
                    transmit(releaseFlag);
                    chosenDate = null;
                    pendingDate = null;
                }
                // The panel is hidden in both branches, so the warning dialog appears over the
                // list rather than over the panel.
                hideReleaseTimeView();
                break;

        }
    }

    /** Warns that the chosen release time is less than five minutes away. */
    private void confirmShortReleaseTime() {
        // The listener is created on first use and reused for every later warning.
        if (shortTimeListener == null) {
            shortTimeListener = new ConfirmTransmitListener(this);
        }

        showConfirmCancelDialog(getConfirmIds(), getString(R.string.setting_time_less_than_five_minute_text), shortTimeListener);
    }

    /** Asks whether the transmission should be given up. */
    private void confirmGiveUp() {
        if (giveUpListener == null) {
            giveUpListener = new TransmitFinishDialogListener(this);
        }
        
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.give_up_transmit_confirm_text),
                giveUpListener);
    }

    private void showTransmitConfirm() {
        // Both listeners are created lazily on first use and then reused for every later confirm
        // dialog.
        if (transmitListener == null) {
            transmitListener = new TransmitDialogListener(this);
        }

        if (confirmListener == null) {
            confirmListener = new CancelTransmitListener(this);
        }
        if (FROM_RESOURCE == fromWhere) {
            String message;
            // Example: with transmitNumber -1 and two courses ticked the message uses only the
            // count 2; with transmitNumber 3 it shows both 3 and 2.
            if (transmitNumber < 0) {
                message =
                        getString(R.string.confirm_transmit_this_res, selectedIds.size());
            } else {

                message = getString(R.string.confirm_transmit_res, transmitNumber,
                        selectedIds.size());
                transmitted = true;
            }
            showDialogWithButtons(releaseConfirmTexts,
                    message, transmitListener, confirmListener);
        } else {
            String message = getString(R.string.confirm_transmit_this_interaction,
                    selectedIds.size());
            showDialogWithButtons(startConfirmTexts,
                    message, transmitListener, confirmListener);
        }
    }

    boolean transmitted = false;

    @SuppressWarnings("incomplete-switch")
    final void showTimePickerDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.setCancelTextColor(BaseUtils.getAppColor(R.color.theme_color));
        // Homework gets the appraisal-time wording; every other type, including a null type, gets
        // the end-time wording.
        if ("HOMEWORK".equals(resourceType)) {
            dialog.showItems(appraiseTimeTexts);
        } else {
            dialog.showItems(endTimeTexts);
        }
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 0);
        dialog.setItemTextColorAt(BaseUtils.getAppColor(R.color.theme_color), 1);

        // Only the first item gets the rounded top background, so it reads as the head of the
        // sheet.
        dialog.setItemBackgroundAt(R.drawable.top_circle_bg, 0);
        dialog.setListener(new DialogItemClickListener(this, dialog));
    }

    final void showReleaseTimeView() {
        // Inflated and wired only once; later calls reuse the same view and picker.
        if (releaseTimeView == null) {
            releaseTimeView =
                    BaseUtils.inflateViewWithParent(this, rootView,
                            R.layout.resource_set_release_time_layout);
            initReleaseTimeView();
        }

        // After an earlier show the view is already a child, and adding it again would fail, so it
        // is only made visible.
        if (rootView.indexOfChild(releaseTimeView) != -1) {
            releaseTimeView.setVisibility(View.VISIBLE);
        } else {
            rootView.addView(releaseTimeView);
        }

        // An accepted time takes precedence over a pending one; 0 means neither is set and the
        // picker keeps its own value.
        long time = 0;
        if (chosenDate != null) {
            time = chosenDate.getTime();
        } else if (pendingDate != null) {
            time = pendingDate.getTime();
        }
        if (time > 0) {
            timePicker.setSelected(time);
        }
    }

    private void initReleaseTimeView() {
        // Clickable so taps on the panel are consumed by it instead of reaching the list
        // underneath.
        releaseTimeView.setClickable(true);
        releaseTimeView.findViewById(R.id.res_set_time_cancle).setOnClickListener(this);
        releaseTimeView.findViewById(R.id.res_set_time_done).setOnClickListener(this);

        chosenTimeView =
                (TextView) releaseTimeView.findViewById(R.id.resource_upload_release_time_choosed);
        chosenTimeView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));

        timePicker =
                (MIDatePicker) releaseTimeView.findViewById(R.id.resource_time_picker_set_time);
        timePicker.setOnChangerListener(timeChangeListener);
    }

    private void hideReleaseTimeView() {
        // Hidden with GONE rather than removed, so showReleaseTimeView can show it again with its
        // picker state kept.
        if (releaseTimeView != null && rootView.indexOfChild(releaseTimeView) != -1) {
            releaseTimeView.setVisibility(View.GONE);
        }
    }

    void transmit(String releaseFlag) {
        // The task receives the selection as one comma-separated string built by joinIds.
        String ids = joinIds(selectedIds);

        new TransmitToCourseTask(this, ids, releaseFlag).executeOnExecutor(BaseAsyncTask.EXECUTOR);
    }

    final void showEndTimeError() {
        showDialog(R.array.interaction_transmit_end_time_error_array, false);
    }

    final void showAppraiseTimeError() {
        showDialog(R.array.interaction_transmit_appraise_time_error_array, false);
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // The position matches ccList because the adapter was built from the same list in
        // onCreate.
        clickedItem = ccList.get(position);
        toggleSelection(view, clickedItem);
    }


    /**
     * Returns the live list rather than a copy, so callers see and can change the current
     * selection.
     */
    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.cc_for_choose_lv);
        backView = (TextView) findViewById(R.id.title_back_id);
        actionView = (TextView) findViewById(R.id.title_action_id);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        actionView.setOnClickListener(this);
        backView.setOnClickListener(this);
        listView.setOnItemClickListener(this);


        courseManager = ApiClient.getInstance(this);
        helper = new ClazzCourseDao(this);
        ccList = new ArrayList<ClazzCourseBean>();
        selectedIds = new ArrayList<String>();

        Intent intent = getIntent();
        transmitIds = intent.getStringExtra("com.galsavio.mosoteach.ids");
        // Missing extras default to 0 for both the number and fromwhere.
        transmitNumber = intent.getIntExtra("com.galsavio.mosoteach.number", 0);

        fromWhere = intent.getIntExtra("com.galsavio.mosoteach.fromwhere", 0);

        resourceType = intent.getStringExtra("type");
        currentNotice = (CourseSetting) intent.getSerializableExtra("currentNoticeBean");

        actionView.setText(R.string.transmit_text);
        backView.setText(R.string.transmit_to_text);
    }

    private void toggleSelection(View view, ClazzCourseBean clickedItem) {
        ImageView image = (ImageView) view.findViewById(R.id.class_for_choose_img_btn);
        if (selectedIds.contains(clickedItem.clazzCourseId)) {
            BaseUtils.setUncheckedIcon(this, image);
            selectedIds.remove(clickedItem.clazzCourseId);
        } else {
            selectedIds.add(clickedItem.clazzCourseId);
            BaseUtils.setCheckedIcon(this, image);
        }

        if (selectedIds.size() == 0) {
            disableActionButton();
        } else {
            // Opaque white marks the button as enabled; disableActionButton restores the grey
            // colour.
            actionView.setTextColor(0xFFFFFFFF);
            actionView.setClickable(true);
        }
    }

    private void disableActionButton() {
        actionView.setTextColor(getResources().getColor(R.color.text_color_a3dfee));
        actionView.setClickable(false);
    }

    /**
     * Joins ids with commas, e.g. ["a", "b"] becomes "a,b"; null or empty input gives null. The
     * trailing comma left by the loop is dropped by keeping all but the last character.
     */
    private String joinIds(ArrayList<String> ids) {
        if (ids == null || ids.size() == 0) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (String id : ids) {
            buffer.append(id + ",");
        }
        return buffer.length() > 0 ? buffer.subSequence(0, buffer.length() - 1).toString() : null;

    }


    private void submitTransmit() {
        cancelTransmitTask();
        String ids = joinIds(selectedIds);
        // The flag records whether this activity's own course is among the targets and is handed
        // back to the caller on success.
        if (selectedIds.contains(clazzCourseId)) {
            transmitTask = new TransmitTask(ids, currentNotice.name, true);
        } else {
            transmitTask = new TransmitTask(ids, currentNotice.name, false);
        }
        transmitTask.execute();
    }

    private void cancelTransmitTask() {
        // Only a task that exists, is not cancelled and has not finished gets cancelled; the
        // reference is cleared in every case.
        if (transmitTask == null || transmitTask.isCancelled()
                || transmitTask.getStatus() == BaseAsyncTask.TaskStatus.FINISHED) {
            // do nothing;
        } else {
            transmitTask.cancel(true);
        }
        transmitTask = null;
    }

    private class TransmitTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        private String ids;
        private String noticeId;
        private boolean releaseAfter;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        public TransmitTask(String ids, String noticeId, boolean releaseAfter) {
            this.ids = ids;
            this.noticeId = noticeId;
            this.releaseAfter = releaseAfter;
        }

        @Override
        protected ResponseParser doInBackground(Void... args) {
            return courseManager.sendCcNotice(ids, noticeId);
        }

        @Override
        protected void onPostExecute(ResponseParser locked) {
            dismissDialogs();
            if (locked.isSuccess()) {
                Intent data = new Intent();
                data.putExtra("com.galsavio.mosoteach.clazzCourseId", releaseAfter);
                setResult(RESULT_OK, data);
                finish();
            } else {
                handleResultCode(locked.getResultCode());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The picker exists only if the release panel was ever shown, hence the null check.
        if (timePicker != null) {
            timePicker.stopTimer();
        }
        super.onDestroy();
    }
}
