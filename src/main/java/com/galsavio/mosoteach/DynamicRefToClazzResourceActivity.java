/*
 * Collects the settings for quoting a shared post, which is either a resource or an interaction
 * depending on postBean.postType, and stores them in resourceBean: file name, group, type,
 * experience score, knowledge points, learning requirement and release settings. It then shows a
 * confirmation dialog whose positive button is handled by ConfirmActionListener. Each editable row
 * opens an editor activity with startActivityForResult, and onActivityResult copies the returned
 * extra into resourceBean and into the row's label. The time picker and the not-enough-beans panel
 * are built lazily, added to rootView once, and after that only shown or hidden. The two inner
 * AsyncTasks fetch the quoted post so it can be previewed, while the other listeners and tasks are
 * constructed with this activity and can reach its package-visible fields. onCreate must read the
 * intent extras before building the views.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.DisplayItemBean;
import com.galsavio.bean.ImgViewerArguments;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.MTTextView;
import com.galsavio.view.mTimePickerView.MIDatePicker;
import app.api.ApiClient;
import app.response.PostInteractionResponse;
import app.response.PostDetailResponse;
import app.util.BaseUtils;
import app.util.BitmapUtils;
import app.util.DateFormatUtils;
import app.util.FileUtil;
import app.util.LogUtil;
import app.util.MimeTypes;
import app.util.ToastUtil;

import java.util.Date;

public class DynamicRefToClazzResourceActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses the same constants to
     * decide which resourceBean field to update.
     */
    public static final int REQUEST_FILE_NAME = 1;
    public static final int REQUEST_GROUP = 2;
    public static final int REQUEST_TYPE = 3;
    public static final int REQUEST_RESERVED_4 = 4;
    public static final int REQUEST_KNOWLEDGE = 5;
    public static final int REQUEST_REQUIREMENT = 6;
    public static final int REQUEST_EXPERIENCE = 7;
    private TextView notSubmitView;
    private TextView releaseByManualView;
    private TextView releaseTimedView;
    private LinearLayout releaseMethodLayout;
    /**
     * Shows the confirmed release time; it is visible only while timed release is selected and a
     * time has been confirmed.
     */
    MTTextView releaseTimeView;
    private TextView submitButton;
    private RelativeLayout rootView;
    private LinearLayout resourceLayout;
    private TextView experienceHint;
    private TextView titleName;
    /**
     * Holds every choice made on this screen; its clazzCourseId comes from the intent, and the
     * other fields are filled in by onActivityResult and the release controls.
     */
    CourseResourceBean resourceBean;
    ApiClient dataService;
    /**
     * The post being quoted, taken from the "miPost" extra; its id, postType, type2 and
     * refBeanCount decide the layout, the preview route and the cost shown.
     */
    PostBean postBean;
    String courseId;
    RelativeLayout dragLayout;
    ImageView dragFlagImage;
    TextView dragHintText;

    private View timePickerView;
    private MIDatePicker timePicker;
    TextView releaseTimeChosenText;
    /**
     * The release time accepted through Done; when the picker reopens it takes priority over
     * pickedDate as the starting time.
     */
    Date chosenDate;
    /**
     * The time under consideration in the picker; it is used as a fallback starting time and is
     * the value checked when Done is tapped.
     */
    Date pickedDate;

    private View blueBeanTipView;
    private TextView perfectInfoView;
    private TextView rechargeView;
    private TextView tipCancelView;
    private TextView userAuthView;

    private TextView headerTitle;

    private RelativeLayout quoteLayout;
    private ImageView quoteImage;
    private TextView quoteTitle;
    private TextView quoteCost;

    private RelativeLayout fileNameLayout;
    TextView fileNameText;

    private RelativeLayout groupLayout;
    TextView groupText;

    private RelativeLayout typeLayout;
    TextView typeText;

    private RelativeLayout experienceLayout;
    TextView experienceText;

    private RelativeLayout knowledgeLayout;
    TextView knowledgeText;

    private RelativeLayout requirementLayout;
    TextView requirementText;

    private TextView submitView;
    /**
     * Listens for the "action.user.profile.completed" broadcast; it is registered at the end of
     * onCreate and unregistered in onDestroy, so these two calls must stay paired.
     */
    private BroadcastReceiver profileReceiver = new UserProfileCompletedReceiver(this);

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.reference_to_clazz_resource_layout);
        dataService = ApiClient.getInstance();
        resourceBean = new CourseResourceBean();
        // The activity needs this extra: the next line dereferences postBean, so starting the
        // activity without "miPost" fails right away.
        postBean = (PostBean) getIntent().getSerializableExtra("miPost");
        LogUtil.verbose(getLocalClassName(), "postid " + postBean.id);
        // This must run before initViews(), which reads resourceBean.clazzCourseId to choose
        // the title and which rows to show.
        resourceBean.clazzCourseId = getIntent().getStringExtra("clazzCourseId");
        courseId = getIntent().getStringExtra("courseId");
        // The views are built before loadPostInfo starts its task, so whatever that task updates
        // already exists.
        initViews();
        loadPostInfo();
        registerProfileReceiver();
    }

    /**
     * Subscribes profileReceiver to a single action; onDestroy unregisters it.
     */
    private void registerProfileReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.user.profile.completed");
        registerReceiver(profileReceiver, filter);
    }

    /**
     * Looks up every view, routes all clicks to onClick, fills the quote card from postBean, and
     * then picks the title and visible rows. There are four cases. ACT with a class course:
     * interaction title and the type row hidden. ACT without a class course: the type, experience,
     * hint and divider rows are also hidden. Other post types with a class course: resource title
     * and resourceLayout shown. Other post types without a class course: the same rows as the
     * second case are hidden.
     */
    private void initViews() {
        headerTitle = (TextView) findViewById(R.id.title_back_id);
        quoteLayout = (RelativeLayout) findViewById(R.id.dynamic_reference_quote_layout);
        quoteImage = (ImageView) findViewById(R.id.dynamic_ref_quote_img_id);
        quoteTitle = (TextView) findViewById(R.id.dynamic_ref_quote_title_id);
        quoteCost = (TextView) findViewById(R.id.dynamic_ref_quote_cost_id);
        fileNameLayout = (RelativeLayout) findViewById(R.id.ref_file_name_layout_id);
        fileNameText = (TextView) findViewById(R.id.ref_file_name_id);
        groupLayout = (RelativeLayout) findViewById(R.id.ref_group_layout_id);
        groupText = (TextView) findViewById(R.id.ref_group_id);
        typeLayout = (RelativeLayout) findViewById(R.id.ref_type_layout_id);
        typeText = (TextView) findViewById(R.id.ref_type_id);
        experienceLayout = (RelativeLayout) findViewById(R.id.ref_experience_layout_id);
        experienceText = (TextView) findViewById(R.id.ref_experience_id);
        knowledgeLayout = (RelativeLayout) findViewById(R.id.ref_knowledge_layout_id);
        knowledgeText = (TextView) findViewById(R.id.ref_knowledge_id);
        requirementLayout = (RelativeLayout) findViewById(R.id.ref_requirement_layout_id);
        requirementText = (TextView) findViewById(R.id.ref_requirement_id);
        submitView = (TextView) findViewById(R.id.ref_submit_layout_id);
        notSubmitView = (TextView) findViewById(R.id.ref_not_submit_layout_id);
        releaseMethodLayout = (LinearLayout) findViewById(R.id.resource_upload_release_method_ll);
        releaseByManualView = (TextView) findViewById(R.id.resource_release_by_manual);
        releaseTimedView = (TextView) findViewById(R.id.resource_upload_timed);
        releaseTimeView = (MTTextView) findViewById(R.id.resource_upload_release_time_mt);
        submitButton = (TextView) findViewById(R.id.ref_btn_id);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        resourceLayout = (LinearLayout) findViewById(R.id.resource_layout);
        experienceHint = (TextView) findViewById(R.id.experience_hiht);
        dragLayout = (RelativeLayout) findViewById(R.id.video_drag_layout);
        dragFlagImage = (ImageView) findViewById(R.id.drag_progress_flag);
        dragHintText = (TextView) findViewById(R.id.video_drag_hint);
        titleName = (TextView) findViewById(R.id.title_name);
        dragFlagImage.setOnClickListener(this);
        headerTitle.setOnClickListener(this);
        quoteLayout.setOnClickListener(this);
        fileNameLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        experienceLayout.setOnClickListener(this);
        knowledgeLayout.setOnClickListener(this);
        requirementLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        notSubmitView.setOnClickListener(this);
        releaseByManualView.setOnClickListener(this);
        releaseTimedView.setOnClickListener(this);
        releaseTimeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        BitmapUtils.loadImage(quoteImage, postBean.thumbnailUrl, R.drawable.default_image);
        quoteTitle.setText(postBean.title);
        // The bean cost is formatted into the string resource, for example a refBeanCount of 5
        // fills that resource's placeholder with 5.
        quoteCost.setText(getString(R.string.quote_cost_txt, postBean.refBeanCount));
        if ("ACT".equals(postBean.postType)) {
            if (resourceBean.clazzCourseId != null && !TextUtils
                    .isEmpty(resourceBean.clazzCourseId)) {
                headerTitle.setText(BaseUtils.getAppString(R.string.reference_to_clazz_interaction_txt));
                typeLayout.setVisibility(View.GONE);
                titleName.setText(R.string.ref_to_clazz_interation);
            } else {
                headerTitle.setText(BaseUtils
                        .getAppString(R.string.reference_to_interaction_txt));
                typeLayout.setVisibility(View.GONE);
                experienceLayout.setVisibility(View.GONE);
                experienceHint.setVisibility(View.GONE);
                findViewById(R.id.line_id).setVisibility(View.GONE);
            }
        } else {
            if (resourceBean.clazzCourseId != null && !TextUtils
                    .isEmpty(resourceBean.clazzCourseId)) {
                headerTitle.setText(BaseUtils.getAppString(R.string.reference_to_clazz_resources_txt));
                resourceLayout.setVisibility(View.VISIBLE);
            } else {
                headerTitle.setText(BaseUtils.getAppString(R.string.reference_to_resources_txt));
                typeLayout.setVisibility(View.GONE);
                experienceLayout.setVisibility(View.GONE);
                experienceHint.setVisibility(View.GONE);
                findViewById(R.id.line_id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates and wires the picker only the first time. Later calls either make the existing
     * overlay visible again or re-add it if it is no longer a child of rootView.
     */
    private void showTimePicker() {
        if (timePickerView == null) {
            timePickerView = BaseUtils.inflateViewWithParent(this, rootView, R.layout.resource_set_release_time_layout);
            initTimePicker();
        }
        if (rootView.indexOfChild(timePickerView) != -1) {
            timePickerView.setVisibility(View.VISIBLE);
        } else {
            rootView.addView(timePickerView);
        }

        // A value of 0 means neither date exists, so the picker keeps its own default selection
        // instead of being moved.
        long newStartTime = 0;
        if (chosenDate != null) {
            newStartTime = chosenDate.getTime();
        } else if (pickedDate != null) {
            newStartTime = pickedDate.getTime();
        }

        if (newStartTime > 0) {
            timePicker.setSelected(newStartTime);
        }
    }

    /**
     * Connects the picker's Cancel and Done buttons to onClick and its date changes to
     * timeChangeListener.
     */
    private void initTimePicker() {
        // block events for time picker
        timePickerView.setClickable(true);
        timePickerView.findViewById(R.id.res_set_time_cancle).setOnClickListener(this);
        timePickerView.findViewById(R.id.res_set_time_done).setOnClickListener(this);

        releaseTimeChosenText = (TextView) timePickerView.findViewById(R.id.resource_upload_release_time_choosed);
        timePicker = (MIDatePicker) timePickerView.findViewById(R.id.resource_time_picker_set_time);
        // timeChangeListener is a field initializer declared below this method; it is still set
        // before this runs, because field initializers run when the activity is constructed.
        timePicker.setOnChangerListener(timeChangeListener);
    }

    private MIDatePicker.DateChangeListener timeChangeListener = new LaterPublishDateListener(this);
    /**
     * Becomes true once a Done tap passes the five-minute check; it decides whether timed release
     * reopens the picker and whether Cancel reverts to manual release.
     */
    boolean timeConfirmed = false;

    /**
     * Only hides the overlay and keeps it in rootView, so showTimePicker can show it again without
     * inflating it again.
     */
    private void hideTimePicker() {
        if (timePickerView != null && rootView.indexOfChild(timePickerView) != -1) {
            timePickerView.setVisibility(View.GONE);
        }
    }

    String formatDate(Date date) {
        return DateFormatUtils.formatDateTime(date);
    }

    /**
     * The single click handler for the form, the time picker overlay and the blue bean tip. Each
     * case is matched by view id, and several ids belong to views that are added to the hierarchy
     * later.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            // The next three actions open another screen and also close the tip panel, so the
            // panel is gone when the user returns.
            case R.id.perfect_info:
                startActivity(new Intent(this, UserDetailActivity.class));
                hideBlueBeanTip();
                break;
            case R.id.user_auth:
                startActivity(new Intent(this, UserAuthActivity.class));
                hideBlueBeanTip();
                break;
            case R.id.recharge_blue_bean:
                startActivity(new Intent(this, BlueBeanRechargeActivity.class));
                hideBlueBeanTip();
                break;
            case R.id.not_bulebean_cancel:
                hideBlueBeanTip();
                break;
            // A resource post is fetched and previewed. A quiz (type2 "QUIZ") opens the test
            // screen straight away without fetching details. Any other post has its interaction
            // fetched first, and the screen is chosen from the type in that response.
            case R.id.dynamic_reference_quote_layout:
                if ("RES".equals(postBean.postType)) {
                    new ResourceQueryTask().execute(new Void[0]);
                } else if ("QUIZ".equals(postBean.type2)) {
                    startInteractionActivity(null, IATestActivity.class, null);
                } else {
                    new InteractionQueryTask().execute(new Void[0]);
                }
                break;
            case R.id.resource_release_by_manual:
                selectManualRelease();
                break;
            case R.id.resource_upload_timed:
                selectTimedRelease();
                break;
            case R.id.ref_file_name_layout_id:
                // position is set to 100 here and in editKnowledge, and to 500 in editRequirement;
                // EditActivity receives these values as they are.
                intent = new Intent(getApplicationContext(), EditActivity.class);
                DisplayItemBean bean = new DisplayItemBean();
                bean.count = R.string.resource_upload_et_hint_filename;
                bean.title = resourceBean.getFileName();
                bean.index = R.string.resource_upload_filename_title;
                bean.emptyTextRes = R.string.resource_upload_set_name;
                bean.position = 100;
                intent.putExtra("editObj", bean);
                startActivityForResult(intent, REQUEST_FILE_NAME);
                break;
            case R.id.ref_group_layout_id:
                intent = new Intent(getApplicationContext(), CCSetGroupAndTypeActivity.class);
                intent.putExtra("com.galsavio.mosoteach.fromwhere", 2);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", resourceBean.clazzCourseId);
                intent.putExtra("com.galsavio.mosoteach.courseId", courseId);
                intent.putExtra("groupName", resourceBean.groupName);
                startActivityForResult(intent, REQUEST_GROUP);
                break;
            case R.id.ref_type_layout_id:
                intent = new Intent(getApplicationContext(), CCSetGroupAndTypeActivity.class);
                intent.putExtra("com.galsavio.mosoteach.fromwhere", 3);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId", resourceBean.clazzCourseId);
                intent.putExtra("typeId", resourceBean.typeCodeValue);
                startActivityForResult(intent, REQUEST_TYPE);
                break;
            case R.id.ref_experience_layout_id: {
                // The upper bound is chosen in two steps, and the later putExtra overwrites the
                // earlier one. A QUIZ gets 10 and any other post gets 5, but an RES post always
                // ends at 3. For example, postType "RES" with type2 "QUIZ" first puts 10 and then
                // 3.
                intent = new Intent(this, ChooseExpValueActivity.class);
                intent.putExtra("text", resourceBean.score);
                intent.putExtra("minSize", 0);
                if ("QUIZ".equals(postBean.type2)) {
                    intent.putExtra("maxSize", 10);
                } else {
                    intent.putExtra("maxSize", 5);
                }
                if ("RES".equals(postBean.postType)) {
                    intent.putExtra("maxSize", 3);
                }
                startActivityForResult(intent, REQUEST_EXPERIENCE);
            }
            break;
            // Toggles resourceBean.locked, keeping the icon and hint text in step with the new
            // value.
            case R.id.drag_progress_flag: {
                if (resourceBean.locked) {
                    dragFlagImage.setImageResource(R.drawable.setting_unselected);
                    dragHintText.setText(R.string.res_video_drag_no);
                    resourceBean.locked = false;
                } else {
                    dragFlagImage.setImageResource(R.drawable.setting_selected);
                    dragHintText.setText(R.string.res_video_drag_yes);
                    resourceBean.locked = true;
                }
            }
            break;
            case R.id.ref_knowledge_layout_id:
                editKnowledge();
                break;
            case R.id.ref_requirement_layout_id:
                editRequirement();
                break;
            case R.id.ref_submit_layout_id:
                switchToSubmit();
                break;
            case R.id.ref_not_submit_layout_id:
                switchToNotSubmit();
                break;
            case R.id.resource_upload_release_time_mt:
                showTimePicker();
                break;
            // The checks run in order and stop at the first failure: file name, then group, then
            // type. The type is required only for an RES post whose clazzCourseId is non-null. The
            // confirmation dialog appears only after all three checks pass.
            case R.id.ref_btn_id:
                if (TextUtils.isEmpty(resourceBean.getFileName())) {
                    ToastUtil.showResource(R.string.ref_title_text);
                    return;
                }
                if (TextUtils.isEmpty(resourceBean.groupName)) {
                    ToastUtil.showResource(R.string.resource_upload_no_complete_group);
                    return;
                }
                if ("RES".equals(postBean.postType) && (resourceBean.clazzCourseId != null && TextUtils
                        .isEmpty(resourceBean.typeCodeValue))) {
                    ToastUtil.showResource(R.string.resource_upload_no_complete_type);
                    return;
                }
                showBlueBeanDialog(postBean.refBeanCount);

                break;
            // If no time was ever confirmed, cancelling falls back to manual release and hides the
            // time row. If a time was confirmed earlier, that earlier choice stays in place.
            case R.id.res_set_time_cancle:
                if (!timeConfirmed) {
                    releaseTimeView.setVisibility(View.GONE);
                    selectManualRelease();
                }
                hideTimePicker();
                break;
            case R.id.res_set_time_done:
                // The difference is measured in whole seconds and pickedDate must be non-null
                // here. A time 4 minutes ahead gives 240, which is under 300, so the too-soon
                // dialog appears. A time 10 minutes ahead gives 600 and is accepted. A past time
                // gives a negative value, which also triggers the dialog.
                long timeDist = (pickedDate.getTime() - new Date().getTime()) / 1000;
                if (timeDist < 5 * 60) {
                    showTimeTooSoonDialog();
                } else {
                    timeConfirmed = true;
                    chosenDate = pickedDate;
                    releaseTimeView.setVisibility(View.VISIBLE);
                    releaseTimeView.setRightText(DateFormatUtils.formatDateMinute(chosenDate));
                    // resourceBean stores the full date-time string, while the label shows only
                    // the minute-level format.
                    resourceBean.releaseTime = formatDate(chosenDate);
                }
                hideTimePicker();
                break;
        }
    }

    /**
     * Shows the too-soon warning as a two-button dialog whose texts come from a string array; both
     * button actions are built with this activity.
     */
    private void showTimeTooSoonDialog() {
        showDialogTwoButtons(R.array.setting_resource_time_dialog_array, new
                ConfirmPublishDateListener(this), new CancelPublishDateListener(this));
    }

    /**
     * The dialog texts depend on whether the quote is free and whether the post is an RES post.
     * For example, a score of 0 on an RES post gives the plain reference title, the reference_res
     * message and the "reference" button. A score of 5 gives the pay-5-beans title, the count
     * message and the pay button.
     */
    private void showBlueBeanDialog(int score) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (score == 0) {
            builder.setTitle(R.string.reference_txt);
        } else {
            builder.setTitle(getString(R.string.reference_pay_bluebean_count, score));
        }
        if ("RES".equals(postBean.postType)) {
            if (score == 0) {
                builder.setMessage(getString(R.string.reference_res, score, score));
            } else {
                builder.setMessage(getString(R.string.reference_bluebean_count_res, score, score));
            }
        } else {
            if (score == 0) {
                builder.setMessage(getString(R.string.reference_act, score, score));
            } else {
                builder.setMessage(getString(R.string.reference_bluebean_count_act, score, score));
            }
        }

        // A negative button with a null listener just closes the dialog; only the positive button
        // carries an action.
        builder.setNegativeButton(R.string.not_reference_pay_bluebean, null);
        builder.setPositiveButton((score == 0 ? R.string.reference
                : R.string.reference_pay_bluebean), new ConfirmActionListener(this));
        builder.create().show();
    }

    /**
     * Every result except RESULT_CANCELED is processed, and each case reads data, so the editor
     * screens must return an Intent with their result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_FILE_NAME:
                    resourceBean.setFileName(data.getStringExtra("text"));
                    BaseUtils.setTextOrEmpty(fileNameText, resourceBean.getFileName());
                    break;
                case REQUEST_GROUP:
                    resourceBean.groupName = data.getStringExtra("text");
                    BaseUtils.setTextOrEmpty(groupText, resourceBean.groupName);
                    break;
                case REQUEST_TYPE:
                    // An empty typeId clears the label and leaves typeName unchanged; typeName is
                    // only read from the result when a type id came back.
                    resourceBean.typeCodeValue = data.getStringExtra("typeId");
                    if (TextUtils.isEmpty(resourceBean.typeCodeValue)) {
                        typeText.setText("");
                    } else {
                        resourceBean.typeName = data.getStringExtra("typeName");
                        typeText.setText(resourceBean.typeName);
                    }
                    break;
                case REQUEST_KNOWLEDGE:
                    resourceBean.kpList = data.getStringExtra("text");
                    knowledgeText.setText(resourceBean.kpList);
                    break;
                case REQUEST_REQUIREMENT:
                    resourceBean.learnRequirement = data.getStringExtra("text");
                    requirementText.setText(resourceBean.learnRequirement);
                    break;
                case REQUEST_EXPERIENCE:
                    // If the editor did not return "text", the score defaults to 2.
                    resourceBean.score = data.getIntExtra("text", 2);
                    experienceText.setText(String.valueOf(resourceBean.score));
                    break;
            }
        }
    }

    /**
     * Opens the shared edit screen prefilled with the current knowledge points; the result comes
     * back as REQUEST_KNOWLEDGE.
     */
    private void editKnowledge() {
        Intent intent = new Intent(getApplicationContext(), EditActivity.class);
        DisplayItemBean bean = new DisplayItemBean();
        bean.count = R.string.resource_upload_kp_hint;
        bean.title = resourceBean.kpList;
        bean.index = R.string.resource_upload_kp_title;
        bean.position = 100;
        bean.checked = true;
        bean.editable = true;
        bean.visible = true;
        intent.putExtra("editObj", bean);
        startActivityForResult(intent, REQUEST_KNOWLEDGE);
    }

    /**
     * Works the same way as editKnowledge but for the learning requirement, returning as
     * REQUEST_REQUIREMENT.
     */
    private void editRequirement() {
        Intent intent = new Intent(getApplicationContext(), EditActivity.class);
        DisplayItemBean bean = new DisplayItemBean();
        bean.count = R.string.resource_upload_learn_req_hint;
        bean.title = resourceBean.learnRequirement;
        bean.index = R.string.requirement_text;
        bean.position = 500;
        bean.checked = true;
        bean.editable = true;
        bean.visible = true;
        intent.putExtra("editObj", bean);
        startActivityForResult(intent, REQUEST_REQUIREMENT);
    }

    /**
     * Sets releaseStatus to "Y" and hides the release-method block and time row. The manual and
     * timed icons are reset so they display correctly if the block is shown again.
     */
    private void switchToSubmit() {
        BaseUtils.setCheckedIcon(submitView);
        BaseUtils.setUncheckedIcon(notSubmitView);
        BaseUtils.setCheckedIcon(releaseByManualView);
        BaseUtils.setUncheckedIcon(releaseTimedView);
        this.releaseMethodLayout.setVisibility(View.GONE);
        resourceBean.releaseStatus = "Y";
        releaseTimeView.setVisibility(View.GONE);
    }

    /**
     * Sets releaseStatus to "N" and shows the release-method block, always starting from manual
     * release.
     */
    private void switchToNotSubmit() {
        BaseUtils.setCheckedIcon(notSubmitView);
        BaseUtils.setUncheckedIcon(submitView);
        this.releaseMethodLayout.setVisibility(View.VISIBLE);
        resourceBean.releaseStatus = "N";
        selectManualRelease();
    }

    /**
     * This method is package-visible and final, so other classes in the package can call it but
     * cannot override it; it also hides any confirmed time from view.
     */
    final void selectManualRelease() {
        BaseUtils.setCheckedIcon(releaseByManualView);
        BaseUtils.setUncheckedIcon(releaseTimedView);
        resourceBean.releaseType = "MANUAL";
        releaseTimeView.setVisibility(View.GONE);
    }

    /**
     * The first time timed release is chosen, the picker opens. After a time has been confirmed,
     * the existing time row is shown again.
     */
    private void selectTimedRelease() {
        BaseUtils.setCheckedIcon(releaseTimedView);
        BaseUtils.setUncheckedIcon(releaseByManualView);
        resourceBean.releaseType = "TIMED";
        if (!timeConfirmed) {
            showTimePicker();
        } else {
            releaseTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts UpdatePostTask with this activity; it is public so callers outside this class can
     * trigger it.
     */
    public void loadQuoteInfo() {
        new UpdatePostTask(this).execute();
    }

    /**
     * The panel is inflated and added to rootView the first time only; after that it is just made
     * visible.
     */
    public void showNotEnoughBeanTip() {
        if (blueBeanTipView == null) {
            blueBeanTipView = LayoutInflater.from(this).inflate(R.layout.add_not_bule_bean_layout, rootView, false);
            rootView.addView(blueBeanTipView);
            initBlueBeanTipViews();
        } else {
            blueBeanTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The panel is already attached, so looking up the views through the activity finds its
     * buttons. The profile and verification options are hidden when the profile flag is "Y" or
     * when authLevel is 20 or above.
     */
    private void initBlueBeanTipViews() {
        // block events for blue bean tip
        blueBeanTipView.setClickable(true);
        perfectInfoView = (TextView) findViewById(R.id.perfect_info);
        rechargeView = (TextView) findViewById(R.id.recharge_blue_bean);
        tipCancelView = (TextView) findViewById(R.id.not_bulebean_cancel);
        userAuthView = (TextView) findViewById(R.id.user_auth);
        // profileCompleteFlag must be non-null here, because equals is called on it.
        if (MTApp.getInstance().getUserInfo().profileCompleteFlag.equals("Y")) {
            perfectInfoView.setVisibility(View.GONE);
        }
        if (MTApp.getInstance().getUserInfo().authLevel >= 20) {
            userAuthView.setVisibility(View.GONE);
        }
        perfectInfoView.setOnClickListener(this);
        rechargeView.setOnClickListener(this);
        userAuthView.setOnClickListener(this);
        tipCancelView.setOnClickListener(this);
    }

    private void hideBlueBeanTip() {
        if (blueBeanTipView != null && rootView.indexOfChild(blueBeanTipView) != -1) {
            blueBeanTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts LoadResourceDetailTask with this activity; onCreate calls it after the views exist.
     */
    public void loadPostInfo() {
        new LoadResourceDetailTask(this).execute(new Object[0]);
    }

    /**
     * A preview opens only for HTML or URL content, or for a resource that is not shared. A shared
     * resource of any other type does nothing.
     */
    private void checkAndOpenResource(CourseResourceBean resourceBean2) {
        if (MimeTypes.isHtml(resourceBean2.mimeType) || MimeTypes.isUrl(resourceBean2.mimeType)
                || !resourceBean2.isShared()) {
            openResourcePreview(resourceBean2);
        }
    }

    /**
     * The tests are made in order: video, audio, image. Anything that is not text, HTML, URL or a
     * document extension then goes to the generic preview. Text, HTML, URL and documents end up in
     * the web preview without a download.
     */
    private void openResourcePreview(CourseResourceBean resourceBean2) {
        if (MimeTypes.isVideo(resourceBean2.mimeType)) {
            openVideoPreview(resourceBean2, true);
        } else if (MimeTypes.isAudio(resourceBean2.mimeType)) {
            // Audio uses the same player as video; the "record" flag is false for audio and true
            // for video.
            openVideoPreview(resourceBean2, false);
        } else if (MimeTypes.isImage(resourceBean2.mimeType)) {
            openImagePreview(resourceBean2);
        } else if (!MimeTypes.isText(resourceBean2.mimeType) && !MimeTypes.isHtml(resourceBean2.mimeType)
                && !MimeTypes.isUrl(resourceBean2.mimeType) && !BaseUtils.isDocumentFile(resourceBean2.extName)) {
            openOtherPreview(resourceBean2);
        } else {
            openWebPreview(resourceBean2, false);
        }
    }

    private void openOtherPreview(CourseResourceBean resourceBean2) {
        Intent intent = new Intent(this, CCResOtherPreviewActivity.class);
        intent.putExtra("miPost", true);
        intent.putExtra("CCResourceBean", resourceBean2);
        startActivity(intent);
    }

    private void openImagePreview(CourseResourceBean resourceBean2) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        ImgViewerArguments arg = new ImgViewerArguments();
        arg.url = resourceBean2.content;
        // The cache path derived from the content URL is used both as the local file path and as
        // the preview key.
        arg.filePath = FileUtil.getCacheFilePath(resourceBean2.content);
        arg.previewKey = FileUtil.getCacheFilePath(resourceBean2.content);
        arg.longClickEnabled = false;
        arg.type = 1;
        arg.resourceId = resourceBean2.resId;
        arg.title = resourceBean2.getFileName();
        arg.allowSave = true;
        intent.putExtra("object", arg);
        intent.putExtra("miPost", true);
        startActivity(intent);
    }

    private void openWebPreview(CourseResourceBean resourceBean2, boolean needDownload) {
        Intent intent = new Intent(this, CCResWebViewPreviewActivity.class);
        intent.putExtra("CCResourceBean", resourceBean2);
        intent.putExtra("needDownload", needDownload);
        intent.putExtra("remoteUrl", resourceBean2.content);
        startActivity(intent);
    }

    private void openVideoPreview(CourseResourceBean resourceBean2, boolean isVideo) {
        Intent intent = new Intent(this, CCResVideoActivity.class);
        intent.putExtra("CCResourceBean", resourceBean2);
        intent.putExtra("needDownload", false);
        intent.putExtra("miPost", true);
        intent.putExtra("record", isVideo);
        startActivity(intent);
    }

    /**
     * action is added only when non-empty, and the interaction details only when detail is
     * non-null. The quiz shortcut in onClick passes null for both, so the test screen then
     * receives only the post id.
     */
    private void startInteractionActivity(String action, Class<?> clazz, Interaction detail) {
        Intent intent = new Intent(this, clazz);
        if (!TextUtils.isEmpty(action)) {
            intent.putExtra("action", action);
        }
        intent.putExtra("miPost", true);
        intent.putExtra("post_id", postBean.id);
        if (detail != null) {
            intent.putExtra("interaction", detail);
            intent.putExtra("obtain_score", detail.obtainScore);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", detail.courseId);
        }
        startActivity(intent);
    }

    /**
     * The timer is stopped only if the picker was ever inflated.
     */
    @Override
    protected void onDestroy() {
        if (timePicker != null) {
            timePicker.stopTimer();
        }
        unregisterReceiver(profileReceiver);
        super.onDestroy();
    }

    /**
     * Fetches the quoted post's interaction in the background while a loading dialog is shown. It
     * then opens a screen based on the response type: a homework result, a vote, a brainstorm
     * result or a quiz. An unknown type, or a failed request, only closes the dialog.
     */
    private class InteractionQueryTask extends BaseAsyncTask {
        @Override
        protected void onPostExecute(Object result) {
            handleInteractionResult((PostInteractionResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryInteraction((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        protected PostInteractionResponse queryInteraction(Void... params) {
            return dataService.getPostInteraction(postBean.id);
        }

        protected void handleInteractionResult(PostInteractionResponse response) {
            // The base onPostExecute is still called, because this method replaces the overridden
            // onPostExecute as the result handler.
            super.onPostExecute(response);
            dismissDialogs();
            if (response.isSuccess()) {
                if ("HWR".equals(response.type)) {
                    Intent intent = new Intent(DynamicRefToClazzResourceActivity.this, MIPostHwResultActivity.class);
                    intent.putExtra("postInteraction", response);
                    startActivity(intent);
                } else if ("VOTE".equals(response.type)) {
                    startInteractionActivity("reslut", IAVoteActivity.class, response.activity);
                } else if ("STORM".equals(response.type)) {
                    startInteractionActivity(null, IAStormResultActivity3.class, response.activity);
                } else if ("QUIZ".equals(response.type)) {
                    startInteractionActivity(null, IATestActivity.class, response.activity);
                }
            }
        }
    }


    /**
     * Fetches the full post detail of a resource while a loading dialog is shown. On success it
     * passes the returned post to checkAndOpenResource, which decides whether a preview opens.
     */
    private class ResourceQueryTask extends BaseAsyncTask {
        @Override
        protected void onPostExecute(Object result) {
            handleResourceResult((PostDetailResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryResource((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        protected PostDetailResponse queryResource(Void... params) {
            return dataService.getCirclePostDetailRes(postBean.id);
        }

        protected void handleResourceResult(PostDetailResponse response) {
            super.onPostExecute(response);
            dismissDialogs();
            if (response.isSuccess()) {
                checkAndOpenResource(response.post);
            }
        }
    }
}
