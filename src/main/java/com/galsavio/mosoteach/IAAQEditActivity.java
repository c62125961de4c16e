/*
 * Edits a question-and-answer interaction, either a new one or one passed in for modification, and
 * saves it through ApiClient. initData builds or restores the Interaction from saved state or
 * launch extras and fills the MTTextView rows; title, group, experience value and theme are edited
 * in child screens whose results onActivityResult writes back into the same Interaction. An
 * in-progress interaction also gets an auto-end switch and a date picker overlay, and the picker's
 * done button only accepts a time at least five minutes ahead. hasChanged, set by the toggles and
 * by child results, decides whether leaving asks for a discard confirmation. SaveTask sends the
 * whole interaction and finishes with RESULT_OK on success.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.api.ApiClient;
import app.response.IdParser;
import app.response.SequenceParser;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every clickable row, the title bar buttons and the picker's cancel and done buttons are routed
 * to the single onClick switch below.
 */
public class IAAQEditActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Values of the "action" extra; initData treats any value other than ACTION_CREATE as modify
     * mode.
     */
    public static final String ACTION_MODIFY = "modify";
    public static final String ACTION_MODIFY_IN_PROGRESS = "modify_inprogress";
    public static final String ACTION_CREATE = "create";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_TITLE = 1;
    private static final int REQUEST_GROUP = 2;
    private static final int REQUEST_EXP = 3;
    private static final int REQUEST_THEME = 4;

    /**
     * Created lazily on the first discard confirmation and reused for later ones.
     */
    private DialogInterface.OnClickListener discardListener; // 放弃编辑的确认监听；

    private final String TAG = "IAAQEditActivity";
    private RelativeLayout rootLayout;
    private TextView titleBackView;
    private TextView titleActionView;
    private ImageView allowPicImage;
    private ImageView allowVoiceImage;
    private MTTextView groupView;
    private MTTextView titleView;
    private MTTextView themeView;
    private MTTextView expView;
    MTTextView autoLengthView;

    /**
     * Set only by the picture and voice toggles and by the "has_changed" extra of the title, group
     * and theme results; handleBack reads it to choose between finishing and confirming.
     * Experience value and auto-end changes do not set it, and it is not kept in saved state.
     */
    private boolean hasChanged;

    /**
     * True in modify mode, and after a title or theme result; when true, editTitle and editTheme
     * pass the current value to the child screen.
     */
    private boolean isEditing = false;

    Interaction interaction;
    private String action;
    private TextView autoEndPromptView;
    private ImageView autoEndImage;
    private RelativeLayout autoEndLayout;
    private String defaultTitle;
    private View timePickerLayout;
    private MIDatePicker datePicker;
    TextView chosenTimeView;
    /**
     * Confirmed auto-end time; showTimePicker prefers it over selectedDate as the picker's
     * starting time.
     */
    Date autoEndDate;
    /**
     * Candidate time from the picker; the done button compares it against the current time before
     * accepting it.
     */
    Date selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_qa_edit_layout);
        // initViews must run first because initData writes text and images into the views it looks
        // up.
        initViews();
        initData(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing interaction and action lets initData rebuild the screen from savedInstanceState
        // instead of the launch extras after recreation.
        outState.putSerializable("interaction", interaction);
        outState.putString("action", action);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.ia_qa_edit_root_view_rl);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleView = (MTTextView) findViewById(R.id.ia_qa_title_id);
        groupView = (MTTextView) findViewById(R.id.ia_qa_group_id);
        expView = (MTTextView) findViewById(R.id.ia_qa_exp_id);
        themeView = (MTTextView) findViewById(R.id.ia_qa_theme_id);
        allowPicImage = (ImageView) findViewById(R.id.ia_qa_allow_pic_cb);
        allowVoiceImage = (ImageView) findViewById(R.id.ia_qa_allow_voice_cb);

        autoLengthView = (MTTextView) findViewById(R.id.ia_qa_question_auto_length_tv);
        autoEndPromptView = (TextView) findViewById(R.id.ia_qa_if_auto_end_prompt_tv);
        autoEndImage = (ImageView) findViewById(R.id.ia_qa_if_auto_end_img);
        autoEndLayout = (RelativeLayout) findViewById(R.id.ia_qa_if_auto_end_rl);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        groupView.setOnClickListener(this);
        expView.setOnClickListener(this);
        themeView.setOnClickListener(this);
        autoLengthView.setOnClickListener(this);
        autoEndLayout.setOnClickListener(this);
        findViewById(R.id.ia_qa_allow_pic_rl).setOnClickListener(this);
        findViewById(R.id.ia_qa_allow_voice_rl).setOnClickListener(this);
    }

    private void initData(Bundle savedInstanceState) {
        // Today's short Chinese date followed by the QA title string; used when the sequence fetch
        // fails or returns nothing, and by save when the title is still empty.
        defaultTitle = DateFormatUtils.formatChineseShort(new Date()) + BaseUtils.getAppString(R.string.inter_title_qa);

        Bundle bundle = savedInstanceState;
        // Saved state wins over the launch extras, so edits kept in interaction survive
        // recreation.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        action = bundle.getString("action");
        interaction = (Interaction) bundle.getSerializable("interaction");
        if (ACTION_CREATE.equals(action)) {
            titleBackView.setText(R.string.ia_qa_create);
            titleActionView.setText(R.string.create_text);
            // Only a fresh create builds a new interaction: type QA, ungrouped, auto-end off,
            // score 3, and one topic holding the not-set-up placeholder text, which editTheme
            // later compares against.
            if (interaction == null) {
                interaction = new Interaction();
                interaction.type = "QA";
                interaction.groupName = getString(R.string.not_group_text);
                interaction.courseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");
                interaction.autoEnd = "N";

                interaction.topics = new ArrayList<InteractionBean>();
                interaction.topics.add(new InteractionBean());
                interaction.topics.get(0).content = getString(R.string.not_setup_text);
                interaction.score = 3;
                isEditing = false;
            }

            // Runs on every create-mode start, including a restore from saved state. Its result
            // fills interaction.title only when no title is set yet.
            fetchTitle();

            setRightTextOrDefault(groupView, interaction.groupName, R.string.not_group_text);
            setRightTextOrDefault(expView, interaction.score + "", R.string.not_setup_text);
            setRightTextOrDefault(themeView, interaction.topics.get(0).content, R.string.not_setup_text);

        } else {
            // Modify mode needs an interaction in the bundle; every field below is read from it
            // without a null check.
            isEditing = true;
            titleBackView.setText(R.string.ia_qa_modify);
            titleActionView.setText(R.string.create_save);
            setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
            setRightTextOrDefault(groupView, interaction.groupName, R.string.not_group_text);
            setRightTextOrDefault(expView, interaction.score + "", R.string.not_setup_text);
            // A single topic is guaranteed here because editTheme and the theme result always
            // index topics.get(0).
            if (interaction.topics != null && interaction.topics.size() > 0) {
                setRightTextOrDefault(themeView, interaction.topics.get(0).content, R.string.not_setup_text);
            } else {
                interaction.topics = new ArrayList<InteractionBean>();
                interaction.topics.add(new InteractionBean());
                interaction.topics.get(0).content = getString(R.string.not_setup_text);

                setRightTextOrDefault(themeView, interaction.topics.get(0).content, R.string.not_setup_text);
            }
            if ("Y".equals(interaction.picAllowed)) {
                allowPicImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
            } else {
                allowPicImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
            }
            if ("Y".equals(interaction.audioAllowed)) {
                allowVoiceImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
            } else {
                allowVoiceImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
            }
            // Any status other than INIT switches the experience prompt to its no-change text and
            // hides the auto-length row; onClick also refuses experience edits in that case.
            if (!"INIT".equals(interaction.status)) {
                ((TextView) findViewById(R.id.ia_qa_exp_prompt_tv)).setText(R.string.inter_prompt_no_change_exp);
                autoEndPromptView.setVisibility(View.GONE);
                hideAutoLength();
                // Only an in-progress interaction shows the auto-end switch, and the end time row
                // appears only when autoEnd is already "Y".
                if ("IN_PRGRS".equals(interaction.status)) {
                    autoEndLayout.setVisibility(View.VISIBLE);
                    if ("Y".equals(interaction.autoEnd)) {
                        autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
                        showAutoLength();

                        try {
                            // The stored text is parsed with DATE_TIME_FORMAT; a ParseException is
                            // only printed, leaving autoEndDate unset and the row without a time.
                            if (!TextUtils.isEmpty(interaction.autoEndTimeText)) {
                                autoEndDate = DateFormatUtils.DATE_TIME_FORMAT.parse(interaction.autoEndTimeText);
                                Date currentDate = new Date();
                                Calendar calendar = Calendar.getInstance();
                                // 已过期的结束时间改为次日 8:00
                                if (currentDate.getTime() > autoEndDate.getTime()) {
                                    // Seconds and milliseconds are not reset, so they carry over
                                    // from the current time. For example, at 14:30:45 an expired
                                    // end time becomes tomorrow 08:00:45. The rewritten
                                    // autoEndTimeText is what a later save sends, even though
                                    // hasChanged stays false.
                                    calendar.setTimeInMillis(currentDate.getTime() + DateUtils.DAY_IN_MILLIS);
                                    calendar.set(Calendar.HOUR_OF_DAY, 8);
                                    calendar.set(Calendar.MINUTE, 0);
                                    autoEndDate = calendar.getTime();
                                    interaction.autoEndTimeText = DateFormatUtils.formatDateTime(autoEndDate);
                                } else {
                                    calendar.setTime(autoEndDate);
                                }

                                // Shown as month, day, weekday and hour:minute, for example 03月05日
                                // 星期四 08:00.
                                autoLengthView.setRightText(DateFormat.format("MM月dd日 EEEE HH:mm", calendar));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
                    }
                }

            }
        }
    }

    private void fetchTitle() {
        new FetchTitleTask().execute();
    }

    /**
     * A null or empty value shows the given string resource instead of a blank row.
     */
    private void setRightTextOrDefault(MTTextView tv, String showStr, int strResId) {
        if (TextUtils.isEmpty(showStr)) {
            tv.setRightText(strResId);
        } else {
            tv.setRightText(showStr);
        }
    }

    /**
     * 不保存离开问答；
     */
    private void confirmDiscard() {
        // The listener is built once with this activity and reused on later back presses.
        if (discardListener == null) {
            discardListener = new DiscardListener(this);
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.goback_and_give_up_text), discardListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent to handleBack, so it behaves exactly like the
        // title bar back button.
        boolean eat = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            eat = true;
        } else {
            eat = super.onKeyDown(keyCode, event);
        }
        return eat;
    }

    /**
     * 实现类似返回键的操作；
     */
    private void handleBack() {
        // With no tracked change the screen closes at once without a result; otherwise the user
        // must confirm the discard.
        if (!hasChanged) {
            finish();
        } else {
            confirmDiscard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            handleBack();
            break;
        case R.id.title_action_id:
            save();
            break;
        case R.id.ia_qa_title_id:
            editTitle();
            break;
        case R.id.ia_qa_group_id:
            editGroup();
            break;
        case R.id.ia_qa_theme_id:
            editTheme();
            break;
        case R.id.ia_qa_exp_id:
            // The experience value can only be changed while the interaction is still INIT.
            if (!"INIT".equals(interaction.status)) {
                ToastUtil.showResource(R.string.not_init_do_not_edit);
                return;
            }
            // The chooser gets the current score and a 0 to 5 range; its choice comes back under
            // REQUEST_EXP.
            Intent goLeadBack = new Intent(this, ChooseExpValueActivity.class);
            goLeadBack.putExtra("text", interaction.score);
            goLeadBack.putExtra("minSize", 0);
            goLeadBack.putExtra("maxSize", 5);
            startActivityForResult(goLeadBack, REQUEST_EXP);
            break;
        case R.id.ia_qa_allow_pic_rl:
            toggleAllowPic();
            break;
        case R.id.ia_qa_allow_pic_cb:
            toggleAllowPic();
            break;
        case R.id.ia_qa_allow_voice_rl:
            toggleAllowVoice();
            break;
        case R.id.ia_qa_allow_voice_cb:
            toggleAllowVoice();
            break;
        // 当问题处于正在进行中，可以修改互动停止时间
        case R.id.ia_qa_if_auto_end_rl:
            // planDuration is cleared whichever way the switch goes.
            interaction.planDuration = 0;
            // Only autoEnd "N" turns the switch on and opens the picker; "Y" or null turns it off,
            // hides the time row and clears the stored end time.
            if (TextUtils.equals("N", interaction.autoEnd)) {
                enableAutoEnd();
                showTimePicker();
            } else {
                disableAutoEnd();
                hideAutoLength();
                interaction.autoEndTimeText = null;
            }
            break;
        case R.id.ia_qa_question_auto_length_tv:
            showTimePicker();
            break;

        case R.id.res_set_time_cancle:
            // Cancelling before any end time was confirmed undoes the switch-on from the toggle,
            // so autoEnd is not left "Y" without a time.
            if (TextUtils.isEmpty(interaction.autoEndTimeText)) {
                disableAutoEnd();
                hideAutoLength();
            }
            hideTimePicker();
            break;
        case R.id.res_set_time_done:
            long currentTime = new Date().getTime();
            long finalTime = selectedDate.getTime();
            // The difference is taken in seconds against 300. For example, a selection of 10:03:00
            // at 10:00:00 gives 180, so the time options dialog opens instead of accepting it; the
            // picker is hidden in both cases.
            if ((finalTime - currentTime) / 1000 < 5 * 60) {// 结束时间需晚于当前时间5分钟
                showTimeOptions();
            } else {
                autoEndDate = selectedDate;
                interaction.autoEnd = "Y";
                interaction.autoEndTimeText = DateFormatUtils.formatDateTime(autoEndDate);
                // If formatting gives an empty string the switch and time row are reverted to off.
                if (TextUtils.isEmpty(interaction.autoEndTimeText)) {
                    hideAutoLength();
                    disableAutoEnd();
                } else {
                    showAutoLength();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDate);
                autoLengthView.setRightText(DateFormat.format("MM月dd日 EEEE HH:mm", calendar));
            }
            hideTimePicker();
            break;
        default:
            break;
        }
    }

    /**
     * Offers the dialog shown when the chosen end time is too close; its two listeners get this
     * activity to act on the choice.
     */
    private void showTimeOptions() {
        showDialogTwoButtons(R.array.setting_interact_time_dialog_array, new TimeOptionListener(this),
                new TimeOptionCancelListener(this));
    }

    /**
     * Only "N" becomes "Y"; "Y", null or any other value becomes "N". For example, a null
     * picAllowed shown unchecked stays unchecked and becomes "N" on the first tap.
     */
    private void toggleAllowPic() {
        if (TextUtils.equals("N", interaction.picAllowed)) {
            interaction.picAllowed = "Y";
            allowPicImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_selected));
        } else {
            interaction.picAllowed = "N";
            allowPicImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_unselected));
        }
        if (!hasChanged) {
            hasChanged = true;
        }
    }

    /**
     * Same rule as toggleAllowPic, applied to audioAllowed and the voice image.
     */
    private void toggleAllowVoice() {
        if (TextUtils.equals("N", interaction.audioAllowed)) {
            interaction.audioAllowed = "Y";
            allowVoiceImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_selected));
        } else {
            interaction.audioAllowed = "N";
            allowVoiceImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_unselected));
        }
        if (!hasChanged) {
            hasChanged = true;
        }
    }

    /**
     * In create mode before any title result isEditing is false, so the editor opens empty even
     * when a fetched title is shown.
     */
    private void editTitle() {
        DisplayItemBean bean = new DisplayItemBean();
        if (isEditing) {
            bean.title = interaction.title;
        }
        // index and count carry string resource ids for the editor rather than numbers.
        bean.index = R.string.title_text;
        bean.position = 100;
        bean.count = R.string.please_input_title_text;
        bean.visible = false;
        bean.checked = true;

        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("editObj", bean);
        startActivityForResult(intent, REQUEST_TITLE);
    }

    private void editTheme() {
        Intent intent = new Intent(this, IAAQThemeActivity.class);
        // The placeholder text is never passed as a subject, so the theme editor starts empty for
        // an unset theme.
        if (isEditing && !getString(R.string.not_setup_text).equals(interaction.topics.get(0).content)) {
            intent.putExtra("subject", interaction.topics.get(0).content);
        }
        startActivityForResult(intent, REQUEST_THEME);
    }

    private void editGroup() {
        // The current group id and name and the course id are sent so the group screen can show
        // the current choice; its result comes back under REQUEST_GROUP.
        Intent intent = new Intent(this, CCSetGroupAndTypeActivity.class);
        intent.putExtra("groupId", interaction.groupId);
        intent.putExtra("com.galsavio.mosoteach.fromwhere", 2);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        intent.putExtra("groupName", interaction.groupName);
        startActivityForResult(intent, REQUEST_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, and every branch reads from data
        // without a null check.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case REQUEST_TITLE:
                isEditing = true;
                interaction.title = data.getStringExtra("text");
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
                if (!hasChanged) {
                    hasChanged = data.getBooleanExtra("has_changed", false);
                }
                break;
            case REQUEST_GROUP:
                interaction.groupId = data.getStringExtra("groupId");
                interaction.groupName = data.getStringExtra("text");
                setRightTextOrDefault(groupView, interaction.groupName, R.string.not_group_text);
                if (!hasChanged) {
                    hasChanged = data.getBooleanExtra("has_changed", false);
                }
                break;
            case REQUEST_EXP:
                // A missing extra falls back to 3, the same score a new interaction starts with.
                interaction.score = data.getIntExtra("text", 3);
                setRightTextOrDefault(expView, String.valueOf(interaction.score), R.string.not_setup_text);
                break;
            case REQUEST_THEME:
                isEditing = true;
                interaction.topics.get(0).content = data.getStringExtra("theme");
                // saved as the topic's subject
                interaction.topics.get(0).subject = interaction.topics.get(0).content;
                setRightTextOrDefault(themeView, interaction.topics.get(0).content, R.string.not_setup_text);
                if (!hasChanged) {
                    hasChanged = data.getBooleanExtra("has_changed", false);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * An empty title is replaced by defaultTitle before the background save, so the server always
     * receives a title.
     */
    private void save() {
        if (TextUtils.isEmpty(interaction.title)) {
            interaction.title = defaultTitle;
        }
        new SaveTask().execute();
    }

    private void showAutoEndError() {
        // Shown in place of the generic result handling when SaveTask gets result code 2008.
        showDialog(R.array.interaction_edit_auto_end_error_array, false);
    }

    private void enableAutoEnd() {
        interaction.autoEnd = "Y";
        autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_selected));
    }

    final void disableAutoEnd() {
        interaction.autoEnd = "N";
        autoEndImage.setImageDrawable(BaseUtils.getAppDrawable(R.drawable.setting_unselected));
    }

    final void showAutoLength() {
        autoLengthView.setVisibility(View.VISIBLE);
    }

    final void hideAutoLength() {
        autoLengthView.setVisibility(View.GONE);
    }

    /**
     * The picker layout is inflated and wired once, added to rootLayout the first time, and
     * afterwards only made visible again.
     */
    private void showTimePicker() {
        if (timePickerLayout == null) {
            timePickerLayout = BaseUtils.inflateViewWithParent(this, rootLayout, R.layout.resource_set_release_time_layout);
            initTimePicker();
        }

        if (rootLayout.indexOfChild(timePickerLayout) != -1) {
            timePickerLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.addView(timePickerLayout);
        }

        // The picker starts at the confirmed end time, else the last selected time; with neither,
        // time stays 0 and the picker keeps its own default.
        long time = 0L;
        if (autoEndDate != null) {
            time = autoEndDate.getTime();
        } else {
            if (selectedDate != null)
                time = selectedDate.getTime();
        }
        if (time > 0) {
            datePicker.setSelected(time);
        }
    }

    private void initTimePicker() {
        // Making the overlay clickable lets it take the touches instead of the rows beneath it.
        timePickerLayout.setClickable(true);
        timePickerLayout.findViewById(R.id.res_set_time_cancle).setOnClickListener(this);
        timePickerLayout.findViewById(R.id.res_set_time_done).setOnClickListener(this);
        chosenTimeView = (TextView) timePickerLayout.findViewById(R.id.resource_upload_release_time_choosed);
        chosenTimeView.setTextColor(BaseUtils.getAppColor(R.color.bg_color_646464));
        datePicker = (MIDatePicker) timePickerLayout.findViewById(R.id.resource_time_picker_set_time);
        datePicker.setOnChangerListener(dateChangeListener);
    }

    private void hideTimePicker() {
        // Hiding is skipped when the picker was never created or attached.
        if (timePickerLayout != null && rootLayout.indexOfChild(timePickerLayout) != -1) {
            timePickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Built when the activity object is constructed, so it already exists when initTimePicker
     * hands it to the picker.
     */
    private MIDatePicker.DateChangeListener dateChangeListener = new ReleaseTimeChangeListener(this);

    @Override
    protected void onDestroy() {
        if (datePicker != null) {
            // The picker's timer is stopped before the activity is torn down.
            datePicker.stopTimer();
        }

        super.onDestroy();
    }

    /**
     * Fetches the next default sequence for the title; any exception is swallowed and yields null,
     * which onPostExecute treats like a failed result.
     */
    private class FetchTitleTask extends BaseAsyncTask<Void, Void, SequenceParser> {
        public FetchTitleTask() {
        }

        @Override
        protected SequenceParser doInBackground(Void... params) {
            SequenceParser title = null;
            try {
                title = ApiClient.getInstance().getDefaultSequence();
            } catch (Exception e) {
                // 获取失败时使用默认标题
            }
            return title;
        }

        @Override
        protected void onPostExecute(final SequenceParser result) {
            super.onPostExecute(result);
            // A title already present, for example one restored from saved state, is only
            // redisplayed and never replaced.
            if (!TextUtils.isEmpty(interaction.title)) {
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
                return;
            }
            if (result != null && result.isSuccess()) {
                if (result.sequence == null || result.sequence.length() == 0) {
                    interaction.title = defaultTitle;
                    setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
                } else {
                    // For example, sequence "5" gives the QA title string, a space, then 5.
                    interaction.title = String.format("%s %s", getResources().getString(R.string.inter_title_qa),
                            result.sequence);
                    setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
                }
            } else {
                interaction.title = defaultTitle;
                setRightTextOrDefault(titleView, interaction.title, R.string.not_setup_text);
            }
        }
    }

    /**
     * Shows a loading dialog, sends the full interaction in the background and closes the dialog
     * before looking at the IdParser result.
     */
    private class SaveTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object... params) {
            return ApiClient.getInstance(IAAQEditActivity.this).saveInteractionBase(interaction);
        }

        @Override
        protected void onPostExecute(Object data) {
            dismissDialogs();
            IdParser result = (IdParser) data;
            // Success returns RESULT_OK with no extras and closes the screen; any failure leaves
            // the user on the screen with a dialog.
            if (result.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            } else {
                if (result.getResultCode() == 2008) {
                    showAutoEndError();
                } else {
                    handleResultCode(result.getResultCode());
                }
            }
        }
    }

}
