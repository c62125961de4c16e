/*
 * Activity that creates or edits a vote. onCreate reads "action" and "interaction" from the saved
 * state or the intent, builds a default interaction when creating without one, and then binds
 * interaction.topics to a ViewPager through TopicEditAdapter. It also adds one numbered chip per
 * topic to topicNumberLayout, inserting each chip before that layout's last child. Every click
 * goes to one VoteEditClickListener. Editors started for a result report back to onActivityResult,
 * which writes into interaction using topicPosition and optionPosition. save validates the topics
 * and then runs SaveTask, which first saves the base info and then saves the topics using the
 * returned id. ViewFlipper child 0 is the topic page and child 1 is the base info page, and
 * handleBack reads originalInteraction whenever child 1 is showing.
 */
package com.galsavio.mosoteach;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.InteractionBean;
import com.galsavio.bean.OptionItem;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;

import app.adapter.TopicEditAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.IdParser;
import app.response.SequenceParser;
import app.util.BaseUtils;
import app.util.DateFormatUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * Creates or modifies a vote: the first page edits its topics and their options (one pager page a
 * topic, one number chip a topic), the second its title, group, score, answer-time mode and auto
 * end. "action" is "create" (with the class id) or "modify" (with the "interaction").
 */
public class IAVoteEditActivity extends MBaseActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which field the returned "text" extra updates.
     */
    private static final int REQUEST_TITLE = 1;
    private static final int REQUEST_GROUP = 2;
    /** 3, 4 and 5 come from TopicEditAdapter: subject edit, option edit and option add. */
    private static final int REQUEST_SUBJECT = 3;
    private static final int REQUEST_OPTION = 4;
    private static final int REQUEST_ADD_OPTION = 5;
    /**
     * The score editor's code; its result is read as an int extra under the key "text", defaulting
     * to 3.
     */
    private static final int REQUEST_EXP = 6;

    /**
     * Compared with action; any other value, including null, takes the create path in onCreate.
     */
    public static final String MODIFY_ACTION = "modify";

    /**
     * Read in onCreate from the saved state or the intent, and written back in onSaveInstanceState
     * so a recreated activity keeps its mode.
     */
    private String action;
    /**
     * The object every page edits; its topics list is handed to TopicEditAdapter in onCreate, and
     * refreshTopicAdapter notifies the adapter after the list changes.
     */
    Interaction interaction;
    /** Base info as it was when the base info page opened; back on that page restores it. */
    Interaction originalInteraction;
    /**
     * Set by markChanged, by a "has_changed" result extra, or by an added option, and never
     * cleared; handleBack asks for confirmation only when it is true.
     */
    private boolean changed;

    private RelativeLayout rootLayout;
    private ViewFlipper viewFlipper;
    private TextView titleBackView;
    private TextView titleActionView;
    private MTTextView titleView;
    private MTTextView groupView;
    private MTTextView expView;
    private ImageView autoEndImage;
    MTTextView autoLengthView;
    ImageView answerTimeIcon;
    /**
     * Mirrors viewAnswerTimeText equal to "S"; save writes it back as "S" or "E", so the text only
     * changes at save time.
     */
    boolean answerTimeEnabled;

    /**
     * Holds one chip per topic followed by one trailing child, so the code treats getChildCount()
     * - 1 as the chip count and inserts new chips before the last index.
     */
    LinearLayout topicNumberLayout;
    HorizontalScrollView topicScroll;
    View addButton;
    ViewPager viewPager;
    private TopicEditAdapter topicAdapter;
    /**
     * The highlighted chip; removeTopic sets it to null and leaves it null when no topic remains.
     */
    TextView currentTopicNumber;
    /**
     * addTopicAnimated stops at this many topics, and onCreate disables the add button if the
     * loaded vote already has this many.
     */
    int maxTopics = 20;
    int maxOptions = 5;
    /**
     * 42dip in pixels, used for each chip's width and height and as the end value of the add
     * animation.
     */
    int dimen42;

    private View releaseTimeView;
    private MIDatePicker timePicker;
    TextView releaseTimeChosen;
    /**
     * When endDate is non-null, showAutoLengthPicker preselects it in the picker.
     */
    Date startDate, endDate;

    /**
     * Set before a subject or option editor opens; onActivityResult uses these indexes, so they
     * must still point at the edited topic and option when the result arrives.
     */
    private int topicPosition;
    private int optionPosition;
    /**
     * The previously rotated option button and its delete view; setPendingViews turns them back
     * when another row is tapped.
     */
    private View rotatedView, deleteView;

    /**
     * A single listener shared by the base views, the topic chips and the picker's cancel and done
     * buttons, so it has to tell them apart by id.
     */
    private View.OnClickListener clickListener = new VoteEditClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ia_vote_edit_layout);
        dimen42 = BaseUtils.getDimenPixelSize(this, R.dimen.dip_42);
        initViews();
        // Saved state takes priority, so after recreation the edited interaction is restored
        // instead of the one the activity was started with.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        action = extras.getString("action");
        interaction = (Interaction) extras.getSerializable("interaction");
        if (MODIFY_ACTION.equals(action)) {
            titleBackView.setText(R.string.edit_vote_text);
            titleActionView.setText(R.string.save_text);
        } else {
            titleBackView.setText(R.string.create_vote_text);
            titleActionView.setText(R.string.create_text);
            // Creating with nothing to restore: the vote starts ungrouped, without auto end, with
            // score 3, with answer time "E" (answerTimeEnabled false) and one empty topic, and
            // FetchTitleTask fills in the title asynchronously.
            if (interaction == null) {
                interaction = new Interaction();
                interaction.type = Interaction.VOTE;
                interaction.groupName = getString(R.string.not_group_text);
                interaction.autoEnd = "N";
                interaction.score = 3;
                interaction.viewAnswerTimeText = "E";
                interaction.topics = new ArrayList<InteractionBean>();
                interaction.topics.add(newTopic());
                new FetchTitleTask().execute(new Object[0]);
            }
            // Set on every create path, including when the interaction came from saved state.
            interaction.courseId = extras.getString("com.galsavio.mosoteach.clazzCourseId");
        }
        // topicCount is kept equal to topics.size() here, in addTopic and in removeTopic.
        interaction.topicCount = interaction.topics.size();
        answerTimeEnabled = "S".equals(interaction.viewAnswerTimeText);
        showBaseInfo();

        topicAdapter = new TopicEditAdapter(this, interaction.topics);
        viewPager.setAdapter(topicAdapter);
        viewPager.setOnPageChangeListener(new VoteEditPageChangeListener(this));
        // With only the trailing child in the layout, three topics give chips numbered 1, 2 and 3,
        // each inserted just before that child; only the first chip is highlighted, matching pager
        // page 0.
        for (int i = 0; i < interaction.topics.size(); i++) {
            TextView chip = createTopicNumberView();
            if (i == 0) {
                chip.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
                chip.setTextColor(Color.WHITE);
                currentTopicNumber = chip;
            }
            topicNumberLayout.addView(chip, topicNumberLayout.getChildCount() - 1);
        }
        // A restored vote already at the limit must not offer the add button.
        if (interaction.topics.size() >= maxTopics) {
            disableAddButton();
        }
    }

    /**
     * Both values are read back in onCreate, which prefers this bundle over the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("action", action);
        outState.putSerializable("interaction", interaction);
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.vote_edit_root_view_rl);
        viewFlipper = (ViewFlipper) findViewById(R.id.vote_edit_viewFlipper_id);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleView = (MTTextView) findViewById(R.id.voteEdit_vTitle_id);
        groupView = (MTTextView) findViewById(R.id.voteEdit_group_id);
        expView = (MTTextView) findViewById(R.id.voteEdit_exp_id);
        answerTimeIcon = (ImageView) findViewById(R.id.view_answer_time_iv);
        autoEndImage = (ImageView) findViewById(R.id.voteEdit_if_auto_end_img);
        autoLengthView = (MTTextView) findViewById(R.id.voteEdit_auto_length_tv);
        topicNumberLayout = (LinearLayout) findViewById(R.id.voteEdit_topicNumber_layout_id);
        topicScroll = (HorizontalScrollView) findViewById(R.id.voteEdit_topicNumberScroll_id);
        addButton = findViewById(R.id.voteEdit_addBtn_id);
        viewPager = (ViewPager) findViewById(R.id.voteEdit_viewPage_id);
        // These views share clickListener; the chips and picker buttons get it separately when
        // they are created.
        int[] clickable = { R.id.title_back_id, R.id.title_action_id, R.id.voteEdit_vTitle_id,
                R.id.voteEdit_group_id, R.id.voteEdit_exp_id, R.id.view_answer_time_layout,
                R.id.voteEdit_if_auto_end_rl, R.id.voteEdit_auto_length_tv,
                R.id.voteEdit_setup_baseInfo_tv, R.id.voteEdit_addBtn_id };
        for (int id : clickable) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * Refreshes the base info page from interaction; an empty autoEnd counts as "N", and
     * disableAutoEnd writes "N" back.
     */
    private void showBaseInfo() {
        setRightText(titleView, interaction.title, R.string.not_setup_text);
        setRightText(groupView, interaction.groupName, R.string.not_group_text);
        setRightText(expView, String.valueOf(interaction.score), R.string.not_setup_text);
        answerTimeIcon.setImageResource(answerTimeEnabled ? R.drawable.setting_selected
                : R.drawable.setting_unselected);
        // The auto length row is shown only while auto end is on.
        if ("N".equals(interaction.autoEnd) || TextUtils.isEmpty(interaction.autoEnd)) {
            disableAutoEnd();
            hideAutoLength();
        } else {
            enableAutoEnd();
            autoLengthView.setRightText(interaction.autoEndTimeText);
            showAutoLength();
        }
    }

    /**
     * Shows the resource text when the value is null or empty; the score always has text because
     * String.valueOf(int) is never empty.
     */
    private void setRightText(MTTextView view, String text, int defaultId) {
        if (TextUtils.isEmpty(text)) {
            view.setRightText(defaultId);
        } else {
            view.setRightText(text);
        }
    }

    /**
     * The options list starts non-null, so save and the add-option result can use it without a
     * null check.
     */
    private InteractionBean newTopic() {
        InteractionBean topic = new InteractionBean();
        topic.options = new ArrayList<OptionItem>();
        return topic;
    }

    /** Marks the vote as edited, so leaving asks first. */
    public final void markChanged() {
        changed = true;
    }

    /**
     * Changes only the list and the count; adding a chip and notifying the adapter are separate
     * calls.
     */
    final void addTopic() {
        interaction.topics.add(newTopic());
        interaction.topicCount = interaction.topics.size();
    }

    final void refreshTopicAdapter() {
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * Example: with four topics and the pager on the fourth (index 3), removing index 1 leaves
     * three topics, removes chip "4", clamps current to min(3, 2) = 2 and highlights chip "3".
     */
    public void removeTopic(int position) {
        interaction.topics.remove(position);
        interaction.topicCount = interaction.topics.size();
        // The chips are numbered from 1 in order, so the last one goes and the rest keep their
        // numbers; the current chip follows the pager.
        topicNumberLayout.removeViewAt(topicNumberLayout.getChildCount() - 2);
        // Clamps the pager index to the new last topic; with no topics left it becomes -1, so no
        // chip is highlighted.
        int current = Math.min(viewPager.getCurrentItem(), interaction.topicCount - 1);
        currentTopicNumber = null;
        for (int i = 0; i < topicNumberLayout.getChildCount() - 1; i++) {
            TextView chip = (TextView) topicNumberLayout.getChildAt(i);
            if (i == current) {
                chip.setBackgroundResource(R.drawable.interaction_topic_number_choice_bg);
                chip.setTextColor(Color.WHITE);
                currentTopicNumber = chip;
            } else {
                chip.setBackgroundResource(R.drawable.interaction_topic_number_bg);
                chip.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
            }
        }
        // After a removal the count is below maxTopics, so adding a topic is allowed again.
        addButton.setEnabled(true);
        markChanged();
    }

    /**
     * The number is the child count at creation time, which is the next topic number while one
     * trailing child is present; create the chip before inserting it, or it gets the wrong number.
     */
    final TextView createTopicNumberView() {
        TextView textView = new TextView(this);
        textView.setId(R.id.topic_number_id);
        textView.setText(String.valueOf(topicNumberLayout.getChildCount()));
        textView.setOnClickListener(clickListener);
        textView.setTextSize(14f);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.interaction_topic_number_bg);
        textView.setTextColor(BaseUtils.getAppColor(R.color.app_text_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimen42, dimen42);
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Animates from 0 to dimen42 over 200 ms; the listener classes apply each value as a margin
     * and act when the animation ends. It does nothing once maxTopics is reached.
     */
    final void addTopicAnimated() {
        if (interaction.topics.size() >= maxTopics) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, dimen42);
        animator.setDuration(200);
        animator.addUpdateListener(new VoteEditMarginUpdateListener(this));
        animator.addListener(new VoteEditAnimationEndListener(this));
        animator.start();
    }

    final void disableAddButton() {
        addButton.setEnabled(false);
    }

    public void setTopicPosition(int position) {
        topicPosition = position;
    }

    public void setOptionPosition(int position) {
        optionPosition = position;
    }

    /** The rotated option button of the last row tapped; the previous one turns back. */
    public void setPendingViews(View rotated, View delete) {
        if (rotatedView != null && rotatedView != rotated) {
            rotatedView.setRotation(0f);
            deleteView.setRotation(0f);
            deleteView.setVisibility(View.GONE);
        }
        rotatedView = rotated;
        deleteView = delete;
    }

    /**
     * Going forward slides in from the right; handleBack clears the animations before going back.
     */
    final void slideForward() {
        viewFlipper.setInAnimation(this, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_left);
        viewFlipper.showNext();
    }

    final void handleBack() {
        // Child 1 is the base info page; restoring from originalInteraction needs it to be
        // non-null there.
        if (viewFlipper.getDisplayedChild() == 1) {
            // Back on the base info page drops what was changed there.
            interaction.title = originalInteraction.title;
            interaction.groupName = originalInteraction.groupName;
            interaction.groupId = originalInteraction.groupId;
            interaction.score = originalInteraction.score;
            interaction.autoEnd = originalInteraction.autoEnd;
            interaction.planDuration = originalInteraction.planDuration;
            interaction.viewAnswerTimeText = originalInteraction.viewAnswerTimeText;
            // The flag is recomputed from the restored text so the icon drawn by showBaseInfo
            // matches.
            answerTimeEnabled = "S".equals(interaction.viewAnswerTimeText);
            showBaseInfo();
            viewFlipper.setInAnimation(null);
            viewFlipper.setOutAnimation(null);
            viewFlipper.showPrevious();
        } else if (changed) {
            showConfirmCancelDialog(getConfirmIds(), getString(R.string.goback_and_give_up_text),
                    new VoteEditExitListener(this));
        } else {
            finish();
        }
    }

    /**
     * Opens the generic editor; the bean's index and count fields carry string resource ids for
     * the label and hint, and the result returns under REQUEST_TITLE.
     */
    final void openTitleEditor() {
        DisplayItemBean bean = new DisplayItemBean();
        bean.title = interaction.title;
        bean.index = R.string.title_text;
        bean.position = 100;
        bean.count = R.string.please_input_title_text;
        bean.editable = false;
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("editObj", bean);
        startActivityForResult(intent, REQUEST_TITLE);
    }

    /**
     * Passes the current group and course so the picker can preselect; the result returns the name
     * in "text" and the id in "groupId".
     */
    final void openGroupPicker() {
        Intent intent = new Intent(this, CCSetGroupAndTypeActivity.class);
        intent.putExtra("groupId", interaction.groupId);
        intent.putExtra("com.galsavio.mosoteach.fromwhere", 2);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", interaction.courseId);
        intent.putExtra("groupName", interaction.groupName);
        startActivityForResult(intent, REQUEST_GROUP);
    }

    /**
     * Sets only the flag and the icon; showing the length row is a separate call.
     */
    final void enableAutoEnd() {
        interaction.autoEnd = "Y";
        autoEndImage.setImageResource(R.drawable.setting_selected);
    }

    final void disableAutoEnd() {
        interaction.autoEnd = "N";
        autoEndImage.setImageResource(R.drawable.setting_unselected);
    }

    final void showAutoLength() {
        autoLengthView.setVisibility(View.VISIBLE);
    }

    final void hideAutoLength() {
        autoLengthView.setVisibility(View.GONE);
    }

    /**
     * The picker layout is inflated and added to rootLayout once and then reused by toggling its
     * visibility.
     */
    final void showAutoLengthPicker() {
        if (releaseTimeView == null) {
            releaseTimeView = BaseUtils.inflateViewWithParent(this, rootLayout,
                    R.layout.resource_set_release_time_layout);
            releaseTimeView.setClickable(true);
            releaseTimeView.findViewById(R.id.res_set_time_cancle).setOnClickListener(clickListener);
            releaseTimeView.findViewById(R.id.res_set_time_done).setOnClickListener(clickListener);
            releaseTimeChosen = (TextView) releaseTimeView
                    .findViewById(R.id.resource_upload_release_time_choosed);
            timePicker = (MIDatePicker) releaseTimeView
                    .findViewById(R.id.resource_time_picker_set_time);
            timePicker.setOnChangerListener(new VoteEditDatePickedListener(this));
            rootLayout.addView(releaseTimeView);
        }
        releaseTimeView.setVisibility(View.VISIBLE);
        if (endDate != null) {
            timePicker.setSelected(endDate.getTime());
        }
    }

    final void hideReleaseTimePicker() {
        if (releaseTimeView != null) {
            releaseTimeView.setVisibility(View.GONE);
        }
    }

    /** The picked end time is under five minutes away: asks whether to keep it anyway. */
    final void showIntervalDialog() {
        showDialogTwoButtons(R.array.setting_interact_time_dialog_array,
                new VoteEditTimeConfirmListener(this), new VoteEditTimeCancelListener(this));
    }

    /**
     * Checks run in order: the answer time text is written, an empty title gets the date plus the
     * vote text, and then every topic must have a subject and at least two options with non-empty
     * content. The first topic that fails is shown and nothing is sent.
     */
    final void save() {
        interaction.viewAnswerTimeText = answerTimeEnabled ? "S" : "E";
        if (TextUtils.isEmpty(interaction.title)) {
            interaction.title = DateFormatUtils.formatChineseShort(new Date())
                    + getString(R.string.inter_title_vote);
        }
        for (int i = 0; i < interaction.topics.size(); i++) {
            InteractionBean topic = interaction.topics.get(i);
            if (TextUtils.isEmpty(topic.subject)) {
                showTopic(i, R.string.vote_topic_imperfect);
                return;
            }
            boolean optionsFilled = topic.options != null && topic.options.size() >= 2;
            // Stops at the first empty option; for options "A" and "", optionsFilled becomes false
            // at j = 1.
            for (int j = 0; optionsFilled && j < topic.options.size(); j++) {
                optionsFilled = !TextUtils.isEmpty(topic.options.get(j).content);
            }
            if (!optionsFilled) {
                showTopic(i, R.string.vote_option_imperfect);
                return;
            }
        }
        // The loop above never runs for an empty list, so this case needs its own check.
        if (interaction.topics.isEmpty()) {
            ToastUtil.showResource(R.string.vote_topic_imperfect);
            return;
        }
        // Blocks a second submit while SaveTask runs; onPostExecute makes it clickable again on
        // failure.
        titleActionView.setClickable(false);
        new SaveTask().execute(new Object[0]);
    }

    /**
     * Returns to the topic page if the base info page is showing, then moves the pager to the
     * topic that failed.
     */
    private void showTopic(int position, int messageId) {
        if (viewFlipper.getDisplayedChild() == 1) {
            viewFlipper.showPrevious();
        }
        viewPager.setCurrentItem(position, true);
        ToastUtil.showResource(messageId);
    }

    /**
     * Two requests in sequence: the base info, whose id is stored in interaction.interactionId,
     * and then the topics built from toIdsJson.
     */
    private class SaveTask extends BaseAsyncTask {

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient api = ApiClient.getInstance(getApplicationContext());
            IdParser base = api.saveInteractionBase(interaction);
            // If the base save fails, its parser is returned and the topic request is never made.
            if (!base.isSuccess()) {
                return base;
            }
            interaction.interactionId = base.getId();
            try {
                return api.saveInteractionTopic(interaction.toIdsJson());
            } catch (JSONException e) {
                return base;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // On success the caller gets RESULT_OK and the activity closes. Result code 2008 shows
            // the auto end error dialog, and any other failure goes to handleResultCode.
            dismissDialogs();
            ResponseParser parser = (ResponseParser) result;
            if (parser.isSuccess()) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            titleActionView.setClickable(true);
            if (parser.getResultCode() == 2008) {
                showDialog(R.array.interaction_edit_auto_end_error_array, false);
            } else {
                handleResultCode(parser.getResultCode());
            }
        }
    }

    /**
     * Requests a default sequence number for a new vote's title.
     */
    private class FetchTitleTask extends BaseAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return ApiClient.getInstance().getDefaultSequence();
        }

        @Override
        protected void onPostExecute(Object result) {
            SequenceParser parser = (SequenceParser) result;
            // Fills the title only if it is still empty, so a title typed while the request ran is
            // kept; a sequence "3" gives the vote text followed by " 3", and a failure falls back
            // to the date plus the vote text.
            if (TextUtils.isEmpty(interaction.title)) {
                interaction.title = parser.isSuccess() && !TextUtils.isEmpty(parser.sequence)
                        ? String.format("%s %s", getString(R.string.inter_title_vote), parser.sequence)
                        : DateFormatUtils.formatChineseShort(new Date()) + getString(R.string.inter_title_vote);
                setRightText(titleView, interaction.title, R.string.not_setup_text);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or one without data changes nothing, not even the changed flag.
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            return;
        }
        // This only ever sets changed, so an editor that reports no change cannot clear an earlier
        // change.
        if (data.getBooleanExtra("has_changed", false)) {
            changed = true;
        }
        String text = data.getStringExtra("text");
        switch (requestCode) {
            case REQUEST_TITLE:
                interaction.title = text;
                setRightText(titleView, text, R.string.not_setup_text);
                break;
            case REQUEST_GROUP:
                interaction.groupId = data.getStringExtra("groupId");
                interaction.groupName = text;
                setRightText(groupView, text, R.string.not_group_text);
                break;
            case REQUEST_SUBJECT:
                interaction.topics.get(topicPosition).subject = text;
                topicAdapter.setTopicSubject(text);
                break;
            case REQUEST_OPTION:
                // Relies on topicPosition and optionPosition set before the option editor opened.
                interaction.topics.get(topicPosition).options.get(optionPosition).content = text;
                topicAdapter.setOptionText(text);
                break;
            case REQUEST_ADD_OPTION:
                // An empty text adds nothing. Otherwise the new item is built with the current
                // list size, for example 2 when two options exist, and then appended.
                if (!TextUtils.isEmpty(text)) {
                    ArrayList<OptionItem> options = interaction.topics.get(topicPosition).options;
                    OptionItem option = new OptionItem(options.size());
                    option.content = text;
                    options.add(option);
                    topicAdapter.appendOption(text);
                    changed = true;
                }
                break;
            case REQUEST_EXP:
                // The score arrives as an int under the same "text" key that the other editors use
                // for strings.
                interaction.score = data.getIntExtra("text", 3);
                setRightText(expView, String.valueOf(interaction.score), R.string.not_setup_text);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The picker exists only once showAutoLengthPicker has run, hence the null check before
        // stopping its timer.
        if (timePicker != null) {
            timePicker.stopTimer();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes to handleBack and is consumed, so the base info page, the
        // confirm dialog or finish decides what happens.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
