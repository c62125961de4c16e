/*
 * Shows the details of one class interaction: who published it, its timing fields, and two tabs
 * listing viewed and unviewed records. onCreate reads the Interaction and ClazzCourseBean from
 * intent extras, binds the header text, then starts a load task behind a loading dialog. The two
 * tabs swap the adapter between viewedList and unviewedList. On the unviewed tab, a remind action
 * can open a confirm dialog whose listener lives in another class. The remind type sent is "N_J_A"
 * by default, or "N_J_H" for homework.
 */
package com.galsavio.mosoteach;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.CheckInfoAdapter;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.Record;
import com.galsavio.view.MTTextView;

import java.util.ArrayList;
import java.util.Calendar;

public class InteractCheckInfoActivity extends MBaseActivity implements View.OnClickListener {

    private final String tag = "InteractCheckInfoActivity";
    private TextView titleBack;
    private TextView releaseView;
    TextView viewRecordPromptTv;
    TextView createTimeView;
    TextView lastTimeView;
    TextView endLeftView;
    TextView appraiseTimeView;
    TextView appraiseLeftView;
    View appraiseLayout;
    View endLayout;
    CheckInfoAdapter checkAdapter;
    Interaction interaction;
    TextView unviewRemindTv;
    MTTextView unviewRemindDone;
    LinearLayout unviewRemindLayout;
    ClazzCourseBean clazzCourse;
    ListView listView;
    TextView unviewTab;
    TextView viewTab;
    /**
     * Default remind type; the remind click changes it to "N_J_H" for HOMEWORK interactions and
     * does not reset it back.
     */
    String remindType = "N_J_A";
    private Calendar calendar = Calendar.getInstance();

    private String title;
    /**
     * Both record lists start empty and are only handed to the adapter when a tab is clicked.
     */
    ArrayList<Record> viewedList = new ArrayList<Record>();
    ArrayList<Record> unviewedList = new ArrayList<Record>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_check_info_layout);
        // Both extras must be present: interaction is used right away for the title, and
        // clazzCourse is used in bindInteractionInfo, so a missing one fails during creation.
        interaction = (Interaction) getIntent().getSerializableExtra("interaction");
        clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra("clazzCourse");
        title = interaction.title;
        initViews();
        bindInteractionInfo();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with trackPageEnd in onPause under the same "act_info" key, so each visible
        // period is recorded once.
        trackPageStart("act_info");
    }

    @Override
    protected void onPause() {
        super.onPause();
        trackPageEnd("act_info");
    }

    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        releaseView = (TextView) findViewById(R.id.inter_check_info_release_view);
        createTimeView = (TextView) findViewById(R.id.inter_check_info_create_time_view);
        lastTimeView = (TextView) findViewById(R.id.inter_check_info_last_time_view);
        appraiseLayout = findViewById(R.id.inter_check_appraise_layout);
        appraiseLeftView = (TextView) findViewById(R.id.inter_check_info_appraise_left_view);
        appraiseTimeView = (TextView) findViewById(R.id.inter_check_info_appraise_time_view);
        endLayout = findViewById(R.id.inter_check_end_layout);
        endLeftView = (TextView) findViewById(R.id.inter_check_info_end_left_view);
        unviewRemindLayout = (LinearLayout) findViewById(R.id.inter_check_info_unview_remind_ll);
        unviewRemindTv = (TextView) findViewById(R.id.inter_check_info_unview_remind_tv);
        unviewRemindDone = (MTTextView) findViewById(R.id.inter_check_info_unview_already_remind);
        viewRecordPromptTv = (TextView) findViewById(R.id.inter_check_info_view_record_prompt_tv);
        listView = (ListView) findViewById(R.id.inter_check_info_lv);
        unviewTab = (TextView) findViewById(R.id.inter_check_info_unview_tv);
        viewTab = (TextView) findViewById(R.id.inter_check_info_view_tv);
        viewTab.setOnClickListener(this);
        unviewTab.setOnClickListener(this);
        unviewRemindTv.setOnClickListener(this);
        titleBack.setOnClickListener(this);
    }

    private void bindInteractionInfo() {
        titleBack.setText(title);
        // The remind button and its done label are worded to match the interaction type: speaking
        // for QA, submitting for HOMEWORK, and viewing for every other type.
        if ("QA".equals(interaction.type)) {
            unviewRemindTv.setText(R.string.remind_speak);
            unviewRemindDone.setText(R.string.has_remind_speak);
        } else if ("HOMEWORK".equals(interaction.type)) {
            unviewRemindTv.setText(R.string.remind_submit);
            unviewRemindDone.setText(R.string.has_remind_submit);
        } else {
            unviewRemindTv.setText(R.string.inter_remind_see);
            unviewRemindDone.setText(R.string.inter_has_remind_see);
        }

        // The publisher line appears only when the operator is not the course creator; its text is
        // the role followed directly by the name, with no separator.
        if (!TextUtils.equals(interaction.operaterIdText, clazzCourse.createrId)) {
            releaseView.setText(String.format("%s%s", interaction.operaterRoleText, interaction.operaterNameText));
        } else {
            setViewVisibility(findViewById(R.id.release_layout), View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.title_back_id:
            finish();
            break;
        case R.id.inter_check_info_unview_tv:
            unviewTab.setBackgroundResource(R.drawable.res_check_info_line);
            viewTab.setBackgroundResource(R.drawable.ff_e1_down);
            // The adapter may not exist yet, so a tab click before it is created only restyles the
            // tabs.
            if (checkAdapter != null) {
                checkAdapter.setItemsAndRefresh(unviewedList);
            }
            // Reminding is offered only when there is at least one unviewed record, the
            // interaction status is exactly "IN_PRGRS", and the course is open; any one failing
            // hides the remind bar.
            if (unviewedList.size() == 0 || !TextUtils.equals("IN_PRGRS", interaction.status) || !clazzCourse.isOpen()) {
                unviewRemindLayout.setVisibility(View.GONE);
            } else {
                unviewRemindLayout.setVisibility(View.VISIBLE);
            }
            viewTab.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            unviewTab.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            break;
        case R.id.inter_check_info_view_tv:
            unviewTab.setBackgroundResource(R.drawable.ff_e1_down);
            viewTab.setBackgroundResource(R.drawable.res_check_info_line);
            if (checkAdapter != null) {
                checkAdapter.setItemsAndRefresh(viewedList);
            }
            // The viewed tab never shows the remind bar, whatever the state.
            unviewRemindLayout.setVisibility(View.GONE);
            unviewTab.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            viewTab.setTextColor(BaseUtils.getAppColor(R.color.theme_color));
            break;
        case R.id.inter_check_info_unview_remind_tv:
            // The type is set before the dialog opens so the confirm listener sees the right
            // value.
            if ("HOMEWORK".equals(interaction.type)) {
                remindType = "N_J_H";
            }
            confirmRemind();
            break;
        default:
            break;
        }
    }

    private void confirmRemind() {
        InteractCheckInfoDialogListener confirmListener = new InteractCheckInfoDialogListener(this);
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.inter_check_info_remind_confirm), confirmListener);
    }

    private void loadData() {
        // The dialog is shown here, before the task starts; closing it is left to the task.
        showLoadingDialog();
        new InteractCheckInfoLoadTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
    }

    /**
     * Runs the push task with no parameters; package-private so that helper classes in this
     * package can call it.
     */
    final void refreshData() {
        new InteractPushTask(this).execute(BaseAsyncTask.EMPTY_PARAMS);
    }
}
