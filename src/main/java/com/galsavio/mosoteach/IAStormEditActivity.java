/*
 * Runs the screen that creates a new "STORM" interaction or edits an existing one, depending on
 * the "action" extra. restoreState fills a shared Interaction object from saved state or intent
 * extras, and the click listener and child activities' results then update that object and its
 * views. In create mode the default title arrives asynchronously. Saving goes through
 * submitOrUpload, which either calls submit directly or first sends new local attachment paths to
 * MBaseAttachmentActivity; the REQUEST_ATTACHMENT result then calls submit, which runs SaveTask.
 * initViews must run before restoreState, because restoreState writes into the views it binds.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.UploadTask;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.api.ApiClient;
import app.response.IdParser;
import app.response.SequenceParser;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class IAStormEditActivity extends MBaseActivity {

    /**
     * Request code for the attachment picker; its result is the step that completes a save started
     * by submitOrUpload.
     */
    private static final int REQUEST_ATTACHMENT = 5;

    /**
     * Request codes for the child editors; onActivityResult routes each result by these values,
     * and a REQUEST_TIME result is stored as the interaction's score.
     */
    private static final int REQUEST_TITLE = 1;
    private static final int REQUEST_GROUP = 2;
    private static final int REQUEST_TIME = 3;

    private static final int REQUEST_STEM = 4;
    /**
     * Only an action equal to "modify" selects edit mode; any other value, including null, follows
     * the create branches.
     */
    public static final String MODIFY_ACTION = "modify";
    public static final String CREATE_ACTION = "create";

    // 已上传附件：本地路径 -> 附件
    public static HashMap<String, UploadTask> uploadedAttachments = new HashMap<String, UploadTask>();

    private final String TAG = "IAStormEditActivity";

    /**
     * Read from saved state or intent extras in restoreState and written back in
     * onSaveInstanceState, so the mode survives recreation.
     */
    private String action;
    private String courseId;

    private RelativeLayout rootLayout;// 根布局

    // Title
    private TextView titleBackView;
    private TextView titleActionView;

    private MTTextView titleView;
    private MTTextView groupView;
    private MTTextView expView;// 经验值
    private TextView expPromptView;// 为了显示经验值灰色的文字
    private TextView stemView;// **问题阐述**

    private RelativeLayout autoEndLayout;// 自动结束
    private ImageView autoEndImage;// 结束状态
    private TextView autoEndPromptView;
    MTTextView autoLengthView;// 结束时的具体显示时间

    private View releaseTimeView;

    private LinearLayout stemLayout;// 我的答案 观点图片布局

    /**
     * Today's short date joined with the storm title string; used when no title is set or the
     * sequence lookup fails.
     */
    private String defaultTitle;

    /**
     * Set once any child editor reports has_changed; handleBack asks for confirmation only when
     * this is true. Score results from REQUEST_TIME do not set it.
     */
    private boolean changed;
    /**
     * Holds the watch_change flag returned by the stem editor in modify mode.
     */
    private boolean watchChanged;
    /**
     * Decides whether openTitleEditor pre-fills the current title; true in modify mode and after
     * any title result.
     */
    private boolean titleEdited;
    Interaction interaction;
    /**
     * Created on the first confirmExit and reused for later exit dialogs.
     */
    private DialogInterface.OnClickListener backDialogListener;

    /**
     * Modify mode only: local paths of the stem attachments, first derived from the server
     * attachments and then replaced by the stem editor's result.
     */
    private ArrayList<String> modifyStemList;// 修改时 观点图片路径集合
    /**
     * Create mode only: local attachment paths returned by the stem editor; a non-empty list
     * routes the save through the attachment picker.
     */
    private ArrayList<String> attachmentList;
    private ArrayList<String> imagePaths;

    /**
     * Rebuilt on each accepted attachment-picker result and then assigned as
     * interaction.attachments.
     */
    private ArrayList<UploadTask> attachments;
    /**
     * Paths of attachments that already exist on the server; submitOrUpload compares
     * modifyStemList against this list to find new files.
     */
    private ArrayList<String> uploadedPaths = new ArrayList<String>();
    private MIDatePicker timePicker;// 时间选取器
    TextView releaseTimeChosenView;
    /**
     * releaseDate holds the parsed or adjusted auto-end time; showReleaseTime preselects it, else
     * fallbackDate, else leaves the picker's own default.
     */
    Date releaseDate, fallbackDate;
    /**
     * Written by formatTime as a side effect of splitting a minute count.
     */
    private int days, hours, minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.storm_edit_layout);
        initViews();
        // Runs after initViews because it writes text, images and visibility into the bound views.
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys match what restoreState reads, so after recreation the edited interaction is
        // restored instead of the one from the intent.
        super.onSaveInstanceState(outState);
        outState.putString("action", action);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        outState.putSerializable("interaction", interaction);
    }

    /**
     * Uses the saved bundle when there is one, otherwise the intent extras; one of the two must be
     * non-null and contain the keys read here.
     */
    private void restoreState(Bundle savedInstanceState) {
        Bundle intentBundle = savedInstanceState;
        if (savedInstanceState == null) {
            intentBundle = getIntent().getExtras();
        }
        action = intentBundle.getString("action");
        courseId = intentBundle.getString("com.galsavio.mosoteach.clazzCourseId");
        LogUtil.debug("action", "action=" + action);

        String dateStr = DateFormatUtils.formatChineseShort(new Date());
        defaultTitle = dateStr + BaseUtils.getAppString(R.string.inter_title_storm);

        interaction = (Interaction) intentBundle.getSerializable("interaction");
        attachments = new ArrayList<UploadTask>();
        // Edit mode expects an interaction with at least one topic, since topics.get(0) is read
        // unconditionally below.
        if (MODIFY_ACTION.equals(action)) {
            // 修改活动
            titleEdited = true;
            interaction.courseId = intentBundle.getString("com.galsavio.mosoteach.clazzCourseId");
            setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
            setRightTextOrDefault(groupView, interaction.groupName, R.string.not_group_text);
            // The score is an int, so this string is never empty and the default text is never
            // shown here.
            setRightTextOrDefault(expView, interaction.score + "", R.string.not_setup_text);
            LogUtil.debug("tetetjekte", "kk2=" + interaction.topics.get(0).subject);
            if (!TextUtils.isEmpty(interaction.topics.get(0).subject)) {
                String subject = interaction.topics.get(0).subject;

                setTextOrDefault(stemView, subject, R.string.not_setup_text);
            } else if (interaction.topics.get(0).attachments != null && interaction.topics.get(0).attachments.size() > 0) {
                setTextOrDefault(stemView, BaseUtils.getAppString(R.string.look_attachment), R.string.not_setup_text);
            } else {
                stemView.setText(R.string.not_setup_text);
            }
            titleBackView.setText(R.string.edit_storm_text);
            titleActionView.setText(R.string.save_text);

            // Any status other than INIT hides the auto-end prompt and length. Only IN_PRGRS makes
            // the auto-end row visible again and shows the end time when autoEnd is not "N".
            if (!"INIT".equals(interaction.status)) {// 进行中或者已结束
                TextView tv = (TextView) findViewById(R.id.stormEdit_exp_prompt_tv);
                tv.setText(R.string.inter_prompt_no_change_exp);

                autoEndPromptView.setVisibility(View.GONE);
                hideAutoLength();
                if ("IN_PRGRS".equals(interaction.status)) {
                    autoEndLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals("N", interaction.autoEnd)) {
                        hideAutoLength();
                    } else {
                        showAutoLength();

                        try {
                            if (!TextUtils.isEmpty(interaction.autoEndTimeText)) {
                                releaseDate = DateFormatUtils.DATE_TIME_FORMAT.parse(interaction.autoEndTimeText);
                                Date now = new Date();
                                Calendar cal = Calendar.getInstance();
                                // A stored end time already in the past is moved to tomorrow at
                                // 08:00. For example, now at 15:30 with an earlier end time gives
                                // now + 24h with the hour set to 8 and the minute to 0, so 08:00
                                // the next day; seconds and millis keep those of now. The adjusted
                                // text is written back so the save sends the new time.
                                if (now.getTime() > releaseDate.getTime()) {
                                    long oneDay = 24 * 60 * 60 * 1000l;
                                    // 传递为第二天8:00开始
                                    cal.setTimeInMillis(now.getTime() + oneDay);
                                    cal.set(Calendar.HOUR_OF_DAY, 8);
                                    cal.set(Calendar.MINUTE, 0);
                                    releaseDate = cal.getTime();
                                    interaction.autoEndTimeText = DateFormatUtils.formatDateTime(releaseDate);
                                } else {
                                    cal.setTime(releaseDate);
                                }
                                // Shows month, day, weekday name and hour:minute of either the
                                // adjusted or the stored end time.
                                CharSequence leastLengthText = DateFormat.format("MM月dd日 EEEE HH:mm", cal);
                                autoLengthView.setRightText(leastLengthText);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Fresh lists for edit mode; they are filled only when the first topic has
            // attachments.
            modifyStemList = new ArrayList<String>();
            attachments = new ArrayList<UploadTask>();

            // A null attachment list on the first topic is skipped in modify mode. Each
            // attachment maps to <course dir>/IAS_TEMP/<md5><lower-cased extName>. For example,
            // md5 "AB12" with extName ".JPG" gives ".../IAS_TEMP/AB12.jpg". The path is recorded
            // in uploadedPaths so submitOrUpload treats it as already uploaded.
            if (interaction.topics.get(0).attachments != null && interaction.topics.get(0).attachments.size() > 0) {
                String tempDirPath = String.format("%s/%s", FileUtil.getCcDir(courseId), "IAS_TEMP");
                for (int i = 0; i < interaction.topics.get(0).attachments.size(); i++) {
                    UploadTask attachment = interaction.topics.get(0).attachments.get(i);
                    String filePath = String.format("%s/%s%s", tempDirPath, attachment.md5,
                            attachment.extName.toLowerCase());
                    modifyStemList.add(filePath);// 问题 阐述 修改
                    attachments.add(attachment);
                    uploadedPaths.add(filePath);
                    uploadedAttachments.put(filePath, attachment);

                    // The loaded attachments are also appended to interaction.attachments, so
                    // submit sees them when the subject is empty.
                    if (interaction.attachments == null) {
                        interaction.attachments = new ArrayList<UploadTask>();
                    }
                    interaction.attachments.add(attachment);
                }
            }
        } else {
            // 创建活动
            if (interaction == null) {
                // Defaults apply only when no interaction was passed or saved: no group, auto-end
                // off and score 3.
                interaction = new Interaction();
                interaction.groupName = getString(R.string.not_group_text);
                interaction.autoEnd = "N";
                interaction.score = 3;
                titleEdited = false;
            }
            // The title is filled in later by FetchTitleTask; until then titleView keeps whatever
            // text it already has.
            fetchTitle();

            interaction.courseId = intentBundle.getString("com.galsavio.mosoteach.clazzCourseId");

            // Create mode always resets the type, a single empty topic and an empty attachment
            // list, even for an interaction restored from saved state.
            interaction.type = "STORM";
            interaction.topics = new ArrayList<InteractionBean>();
            interaction.attachments = new ArrayList<UploadTask>();
            interaction.topics.add(new InteractionBean());
            setRightTextOrDefault(groupView, interaction.groupName, R.string.not_group_text);
            setRightTextOrDefault(expView, interaction.score + "", R.string.not_setup_text);
            String subject = interaction.topics.get(0).subject;

            setTextOrDefault(stemView, subject, R.string.not_setup_text);

            titleBackView.setText(R.string.create_storm_text);
            titleActionView.setText(R.string.create_text);
            attachmentList = new ArrayList<String>();
        }
        // The icon reflects interaction.autoEnd: only exactly "N" shows unselected, so null or any
        // other value shows selected.
        if (TextUtils.equals("N", interaction.autoEnd)) {
            autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
        } else {
            autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
        }
    }

    private void fetchTitle() {
        // Starts the background lookup of the default sequence; applyTitle runs on the UI thread
        // when it ends.
        new FetchTitleTask().execute(new Void[0]);
    }

    /**
     * Fetches a numbered default title. doInBackground delegates to queryTitle, and onPostExecute
     * delegates to applyTitle.
     */
    private class FetchTitleTask extends BaseAsyncTask {

        public FetchTitleTask() {}

        @Override
        protected Object doInBackground(Object[] args) {
            return queryTitle((Void[]) args);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyTitle((SequenceParser) result);
        }

        /**
         * Any exception from the API call is swallowed and yields null, which applyTitle treats
         * the same as an unsuccessful response.
         */
        protected SequenceParser queryTitle(Void... params) {
            SequenceParser result = null;
            try {
                result = ApiClient.getInstance().getDefaultSequence();
            } catch (Exception e) {}
            return result;
        }

        /**
         * A null or failed result, or an empty sequence, falls back to defaultTitle. Otherwise the
         * title is the storm title string, a space, then the sequence, e.g. sequence "7" gives
         * "<storm title> 7".
         */
        protected void applyTitle(SequenceParser result) {
            super.onPostExecute(result);
            if (result == null || !result.isSuccess()) {
                interaction.title = defaultTitle;
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
            } else if (result.sequence == null || result.sequence.length() == 0) {
                interaction.title = defaultTitle;
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
            } else {
                interaction.title = String.format("%s %s", getResources()
                        .getString(R.string.inter_title_storm), result.sequence);
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
            }
        }
    }

    /**
     * Splits a minute count and stores the parts in the fields. For example, 1530 gives days
     * 1530/1440 = 1, hours (1530 % 1440)/60 = 90/60 = 1, minutes 30, and 30/30 = 1 half-hour
     * passed on.
     */
    private String formatTime(int minutes) {
        days = minutes / (24 * 60);
        hours = minutes % (24 * 60) / 60;
        this.minutes = minutes % 60;
        return DateFormatUtils.formatDaysHoursHalfHours(days, hours, this.minutes / 30);
    }

    /**
     * Null and "" both show the resource text given by defId; anything else is shown as-is.
     */
    private void setRightTextOrDefault(MTTextView tv, String from, int defId) {
        if (TextUtils.isEmpty(from)) {
            tv.setRightText(defId);
        } else {
            tv.setRightText(from);
        }
    }

    private void setTextOrDefault(TextView tv, String from, int defId) {
        if (TextUtils.isEmpty(from)) {
            tv.setText(defId);
        } else {
            tv.setText(from);
        }
    }

    /**
     * Binds the views and registers the single shared clickListener on every clickable row and on
     * both title-bar actions.
     */
    private void initViews() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleView = (MTTextView) findViewById(R.id.stormEdit_vTitle_id);
        groupView = (MTTextView) findViewById(R.id.stormEdit_group_id);
        expView = (MTTextView) findViewById(R.id.stormEdit_exp_id);
        expPromptView = (TextView) findViewById(R.id.stormEdit_exp_prompt_tv);
        stemView = (TextView) findViewById(R.id.stormEdit_question_stem_id);
        autoEndLayout = (RelativeLayout) findViewById(R.id.stormEdit_if_auto_end_rl);
        autoEndImage = (ImageView) findViewById(R.id.stormEdit_if_auto_end_img);
        autoEndPromptView = (TextView) findViewById(R.id.stormEdit_if_auto_end_prompt_tv);
        autoLengthView = (MTTextView) findViewById(R.id.stormEdit_question_auto_length_tv);
        rootLayout = (RelativeLayout) findViewById(R.id.storm_edit_root_view_rl);
        stemLayout = (LinearLayout) findViewById(R.id.ia_storm_stem_layout_id);
        titleBackView.setOnClickListener(clickListener);
        titleActionView.setOnClickListener(clickListener);
        titleView.setOnClickListener(clickListener);
        groupView.setOnClickListener(clickListener);
        expView.setOnClickListener(clickListener);
        autoEndLayout.setOnClickListener(clickListener);
        autoLengthView.setOnClickListener(clickListener);
        stemLayout.setOnClickListener(clickListener);
    }

    /**
     * 弹出 时间Dialog
     */
    final void showTimeDialog() {
        // Confirm goes to DateConfirmListener and cancel to DialogCancelListener; both receive
        // this activity so they can call back into it.
        showDialogTwoButtons(R.array.setting_interact_time_dialog_array, new DateConfirmListener(this),
                new DialogCancelListener(this));
    }

    /**
     * 开启自动结束
     */
    final void enableAutoEnd() {
        // Changes only the flag and the icon; the end-time row's visibility is handled separately
        // by showAutoLength and hideAutoLength.
        interaction.autoEnd = "Y";
        autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));

    }

    final void disableAutoEnd() {
        interaction.autoEnd = "N";
        autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
    }

    /**
     * 显示新的结束时间
     */
    final void showAutoLength() {
        autoLengthView.setVisibility(View.VISIBLE);
    }

    final void hideAutoLength() {
        autoLengthView.setVisibility(View.GONE);
    }

    /**
     * 显示时间选择面板
     */
    final void showReleaseTime() {
        // Inflates the time panel once and reuses it. It adds the panel to rootLayout only when it
        // is not already a child, otherwise it makes it visible. A timeNow of 0 leaves the
        // picker's selection untouched.
        long timeNow = 0;
        if (releaseTimeView == null) {
            releaseTimeView = BaseUtils.inflateViewWithParent(this, rootLayout,
                    R.layout.resource_set_release_time_layout);
            initReleaseTimeView();
        }
        if (rootLayout.indexOfChild(releaseTimeView) != -1) {
            releaseTimeView.setVisibility(View.VISIBLE);
        } else {
            rootLayout.addView(releaseTimeView);

        }
        if (releaseDate != null) {
            timeNow = releaseDate.getTime();
        } else if (fallbackDate != null) {
            timeNow = fallbackDate.getTime();
        }

        if (timeNow > 0) {
            timePicker.setSelected(timeNow);
        }
    }

    private void initReleaseTimeView() {
        // Clickable so taps on the panel's background are consumed by the panel rather than
        // reaching the views beneath it.
        releaseTimeView.setClickable(true);
        // Cancel and done go to the same shared click listener as the form rows.
        releaseTimeView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
        releaseTimeView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);
        releaseTimeChosenView = (TextView) releaseTimeView
                .findViewById(R.id.resource_upload_release_time_choosed);
        releaseTimeChosenView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
        timePicker = (MIDatePicker) releaseTimeView
                .findViewById(R.id.resource_time_picker_set_time);
        timePicker.setOnChangerListener(timeChangeListener);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both listeners
     * exist when initViews and initReleaseTimeView register them.
     */
    private View.OnClickListener clickListener = new StormEditClickListener(this);
    private MIDatePicker.DateChangeListener timeChangeListener = new DatePickedListener(this);

    /**
     * 隐藏时间选择面板
     */
    final void hideReleaseTime() {
        // Does nothing when the panel was never created or is not attached.
        if (releaseTimeView != null && rootLayout.indexOfChild(releaseTimeView) != -1) {
            releaseTimeView.setVisibility(View.GONE);
        }

    }

    /**
     * 显示中断提示
     */
    private void confirmExit() {
        if (backDialogListener == null) {
            backDialogListener = new ExitDialogListener(this);
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.goback_and_give_up_text),
                backDialogListener);
    }

    @Override
    protected void onDestroy() {
        // The picker exists only if the time panel was ever shown; its timer is stopped before the
        // activity is torn down.
        if (timePicker != null) {
            timePicker.stopTimer();
        }
        super.onDestroy();
    }

    /**
     * Modify mode with no stem paths clears interaction.attachments and saves, so the interaction
     * is saved with no attachments. Create mode sends any stem attachments through the picker
     * first and otherwise saves at once.
     */
    final void submitOrUpload() {
        if (MODIFY_ACTION.equals(action)) {
            if (modifyStemList != null && modifyStemList.size() > 0) {
                // If every stem path is one of the paths loaded from the server, the save goes
                // straight out. Otherwise the new stem paths are handed to the attachment picker,
                // and submit runs later from the REQUEST_ATTACHMENT result.
                if (uploadedPaths.containsAll(modifyStemList)) {
                    submit();
                } else {
                    // Collects only the paths not yet on the server, e.g. modifyStemList [a, b, c]
                    // with uploadedPaths [a, b] gives uploadedList [c].
                    uploadedList.clear();
                    for (String path : modifyStemList) {
                        if (!uploadedPaths.contains(path)) {
                            uploadedList.add(path);
                        }
                    }
                    openAttachmentPicker();
                }
            } else {
                if (interaction.attachments != null) {
                    interaction.attachments.clear();
                }
                submit();
            }
        } else {
            if (attachmentList != null && attachmentList.size() > 0) {
                openAttachmentPicker();
            } else {
                submit();
            }
        }

    }

    private void submit() {
        // An empty title is replaced by defaultTitle before the checks, so a save never goes out
        // without a title.
        if (TextUtils.isEmpty(interaction.title)) {
            interaction.title = defaultTitle;
        }
        // A save needs either a subject text or at least one attachment; with neither, a toast is
        // shown and nothing is sent.
        if (TextUtils.isEmpty(interaction.topics.get(0).subject) && ( interaction.attachments == null || interaction.attachments.size()==0)) {
            ToastUtil.showResource(R.string.storm_not_subject);
        } else {
            // Disables the save action until SaveTask responds, blocking repeated saves; the
            // failure paths re-enable it.
            titleActionView.setClickable(false);
            new SaveTask().execute(new Object[0]);
        }
    }

    /**
     * Shows a loading dialog, sends the interaction to saveInteractionBase in the background, and
     * on the UI thread either finishes with RESULT_OK or re-enables saving and reports the error.
     */
    private class SaveTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] args) {
            return ApiClient.getInstance(getApplicationContext()).saveInteractionBase(interaction);
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissDialogs();
            IdParser parser = (IdParser) result;
            if (parser.isSuccess()) {// 添加 观点 成功
                // 修改 观点
                if (MODIFY_ACTION.equals(action)) {
                    // Edit mode returns an intent addressed to IAStormActivity with the result;
                    // create mode returns RESULT_OK with no data.
                    Intent intent = new Intent(IAStormEditActivity.this, IAStormActivity.class);
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            } else if (parser.getResultCode() == 2008) {
                titleActionView.setClickable(true);
                showAutoEndError();
            } else {
                titleActionView.setClickable(true);
                handleResultCode(parser.getResultCode());
            }
        }
    }

    final void openTitleEditor() {
        DisplayItemBean bean = new DisplayItemBean();
        // Without titleEdited the editor opens empty, so a fetched default title is not pre-filled
        // in create mode.
        if (titleEdited) {
            bean.title = interaction.title;
        }
        bean.index = R.string.title_text;
        bean.position = 100;
        bean.count = R.string.please_input_title_text;
        bean.editable = false;
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("editObj", bean);
        startActivityForResult(intent, REQUEST_TITLE);
    }

    final void openGroupPicker() {
        // Passes the current group id and name and the course id; the REQUEST_GROUP result
        // replaces both the id and the name.
        Intent intent = new Intent(this, CCSetGroupAndTypeActivity.class);
        intent.putExtra("groupId", interaction.groupId);
        intent.putExtra("com.galsavio.mosoteach.fromwhere", 2);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        intent.putExtra("groupName", interaction.groupName); // groupName
        startActivityForResult(intent, REQUEST_GROUP);
    }

    final void openStemEditor() {
        DisplayItemBean bean = new DisplayItemBean();
        bean.title = interaction.topics.get(0).subject;
        bean.index = R.string.inter_question_stem_text;
        bean.position = 500;
        bean.count = R.string.storm_not_subject;

        bean.required = true;
        bean.withAttachments = true;
        bean.singleLine = false;
        bean.visible = true;
        bean.emptyTextRes = R.string.storm_not_subject;
        Intent intent = new Intent(this, IAStormStemActivity.class);
        intent.putExtra("editObj", bean);
        intent.putExtra("action", action);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
        // The attachment list travels under a mode-specific key, and the REQUEST_STEM result reads
        // it back under the same key.
        if (MODIFY_ACTION.equals(action)) {
            intent.putExtra("teach.homework.detail.modify.list", modifyStemList);
        } else {
            intent.putExtra("teach.homework.attachments", attachmentList);
        }

        startActivityForResult(intent, REQUEST_STEM);
    }

    private void openAttachmentPicker() {
        Intent intent = new Intent(this, MBaseAttachmentActivity.class);
        ArrayList<String> tempList = new ArrayList<String>();
        // Edit mode sends only the new paths collected in uploadedList; create mode sends every
        // path in attachmentList.
        if (MODIFY_ACTION.equals(action)) {
            tempList.clear();
            tempList.addAll(uploadedList);
        } else {
            tempList.clear();
            tempList.addAll(attachmentList);
        }
        ArrayList<UploadTask> uploadTasks = new ArrayList<UploadTask>();
        if (tempList.size() > 0) {
            for (String s : tempList) {
                UploadTask uploadTask = new UploadTask();
                File file = new File(s);
                // Only paths containing ".jpg" or ".JPG" get an extension and an "image"
                // description; other files keep the UploadTask defaults.
                if (s.contains(".jpg") || s.contains(".JPG")) {
                    uploadTask.extName = ".jpg";
                    uploadTask.description = "image" ;
                }
                // Takes the text between the last "/" and the last ".", e.g.
                // ".../IAS_TEMP/ab12.jpg" gives "ab12", which is then upper-cased to "AB12" as the
                // md5.
                String fileName = file.getAbsolutePath().substring(
                        file.getAbsolutePath().lastIndexOf("/") + 1,
                        file.getAbsolutePath().lastIndexOf("."));
                LogUtil.verbose("upload test", "MD5  " + fileName);
                // remoteUrl carries the local absolute path here, for the picker to upload from.
                uploadTask.remoteUrl = file.getAbsolutePath();
                LogUtil.debug("localFilePath","url=="+file.getAbsolutePath());
                uploadTask.fileName = fileName ;
                uploadTask.entityType = "STORM";
                uploadTask.md5 = fileName.toUpperCase();
                uploadTasks.add(uploadTask);
            }
        }
        intent.putExtra("attachments", uploadTasks);
        // The same IAS_TEMP directory under the course directory that restoreState uses for the
        // loaded attachments.
        intent.putExtra("realDir",
                String.format("%s/%s", FileUtil.getCcDir(courseId), "IAS_TEMP"));
        startActivityForResult(intent, REQUEST_ATTACHMENT);
    }

    /**
     * Edit mode only: the new local paths awaiting upload, filled by submitOrUpload and read by
     * openAttachmentPicker.
     */
    private ArrayList<String> uploadedList = new ArrayList<String>();
    private ArrayList<UploadTask> uploadTasks = new ArrayList<UploadTask>();

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child leaves every field unchanged; the other results expect a non-null data
        // intent.
        if (Activity.RESULT_CANCELED == resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TITLE:
                interaction.title = data.getStringExtra("text");
                if (!changed && data.getBooleanExtra("has_changed", false)) {
                    changed = true;
                }
                titleEdited = true;
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
                break;

            case REQUEST_GROUP:
                interaction.groupId = data.getStringExtra("groupId");
                interaction.groupName = data.getStringExtra("text");
                if (!changed && data.getBooleanExtra("has_changed", false)) {
                    changed = true;
                }
                setRightTextOrDefault(groupView, interaction.groupName, R.string.not_group_text);

                break;

            case REQUEST_TIME:
                // A missing extra falls back to 3, the same default score used for a new
                // interaction.
                interaction.score = data.getIntExtra("text", 3);
                setRightTextOrDefault(expView, String.valueOf(interaction.score),
                        R.string.not_setup_text);
                break;

            case REQUEST_STEM:
                // The subject is replaced on every accepted stem result, and the view then shows
                // the subject if it is non-empty.
                interaction.topics.get(0).subject = data.getStringExtra("text");
                if (!changed && data.getBooleanExtra("has_changed", false)) {
                    LogUtil.debug("EditActivity   hasChanged", "haschange" + changed);
                    changed = true;
                }
                if (MODIFY_ACTION.equals(action)) {
                    modifyStemList = data.getStringArrayListExtra("teach.homework.detail.modify.list");
                    watchChanged = data.getBooleanExtra("watch_change", false);
                } else {
                    attachmentList = data.getStringArrayListExtra("teach.homework.attachments");
                }
                if (interaction.topics.get(0).subject.length() > 0) {
                    setTextOrDefault(stemView, interaction.topics.get(0).subject,
                            R.string.not_setup_text);
                } else if (modifyStemList != null || attachmentList != null) {
                    setTextOrDefault(stemView, BaseUtils.getAppString(R.string.look_attachment),
                            R.string.not_setup_text);
                } else {
                    stemView.setText(R.string.not_setup_text);
                }
                break;
            case REQUEST_ATTACHMENT:
                // A result flagged cancelUpload leaves the attachments unchanged and does not
                // save. Any other result replaces the attachments with the kept loaded ones (modify
                // mode) and the returned tasks and saves at once, finishing the submit begun in
                // submitOrUpload.
                if (!data.getBooleanExtra("cancelUpload", false)) {
                    // Once an earlier picker round has made interaction.attachments this same
                    // list, this clear also empties it; it is refilled below before submit.
                    attachments.clear();
                    ArrayList<UploadTask> tempAttachments = (ArrayList<UploadTask>) data
                            .getSerializableExtra("attachments");
                    if (MODIFY_ACTION.equals(action)) {
                        for (String path : modifyStemList) {
                            if (uploadedPaths.contains(path)) {
                                // Kept attachments loaded from the server come first, in
                                // modifyStemList order, followed by the newly returned tasks.
                                attachments.add(uploadedAttachments.get(path));
                            }
                        }
                    }
                     for (UploadTask task : tempAttachments) {
                         attachments.add( task );
                     }

                    // 已指向同一列表时不可清空，否则刚选的附件会丢失
                    if (interaction.attachments != null && interaction.attachments != attachments
                            && interaction.attachments.size() > 0) {
                        interaction.attachments.clear();
                    }
                    // From here on, interaction.attachments and attachments are one list, which is
                    // why the clear above skips the case where they are the same object.
                    interaction.attachments = attachments;
                    LogUtil.verbose(TAG, "this is HOMEWORK_ATTACHMENT_UPLOAD"+interaction.attachments.size()+",aaa ="+attachments.size() );
                    submit();
                }

                break;
            default:
                break;
        }
    }

    private void showAutoEndError() {
        // Shows the auto-end error text from the array resource; the false flag is passed through
        // to showDialog.
        showDialog(R.array.interaction_edit_auto_end_error_array, false);
    }

    final void handleBack() {
        // Leaves at once when nothing was reported as changed; otherwise asks before discarding
        // the edits.
        if (!changed) {
            finish();
        } else {
            confirmExit();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Consumes the back key so the default back handling never runs and handleBack decides
        // instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
