/*
 * Lets a teacher choose how a homework is evaluated: by the teacher, by appointed student
 * appraisers, or by students appraising each other. It returns that choice to the calling
 * activity. onCreate builds the views and then reads the intent, which picks the starting mode and
 * restores appraisers, score points and plan settings. The show*Mode methods switch section
 * visibility and store evaluateType, which submitResult later uses to decide which extras go into
 * the result. Click, item, touch and gesture events go to separate listener classes that call back
 * into this activity's package-private methods. Score-point rows are added through addPointView,
 * which keeps pointEditors, pointCount and the row tags in step, and a background task fills the
 * recommended-point list the first time the each-other mode is shown.
 */
package com.galsavio.mosoteach;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.AppraiseItemAdapter;
import app.adapter.EvaluateCheckStuAdapter;
import app.api.ApiClient;
import app.response.TitleUsageListParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.GroupBean;
import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;


/**
 * Extends MBaseActivity, whose showConfirmDialog is used for the empty-point alert.
 */
public class HWEvaluateActivity extends MBaseActivity {
    /**
     * Mode keys, used as values of the "type" intent extra going in and coming out, and as the
     * values evaluateType takes.
     */
    public static final String TEACHER_TYPE = "TEACHER";
    public static final String APPRAISER_TYPE = "APPRAISER";
    public static final String EACH_OTHER_TYPE = "EACH_OTHER";
    /**
     * Holds the intent's "type" extra until a show*Mode method overwrites it; submitResult
     * branches on it.
     */
    private String evaluateType;
    TextView descriptionTv;
    RelativeLayout teacherEvaluate, appointStudentEvaluate, eachOtherEvaluate;
    private ImageView teacherEvaluateIcon;
    private ImageView appointStudentIcon;
    private ImageView eachOtherIcon;
    private TextView titleBack;
    private TextView titleActionTv;
    /**
     * Request code that onActivityResult matches before reading the plan-setting extras.
     */
    static final int REQUEST_PLAN_SETTING = 101;
    private String clazzCourseId;
    private LinearLayout specifyStudentLayout;
    private GridView gridView;
    private LinearLayout scorePointsSetting;
    GroupBean selectedMember;
    EvaluateCheckStuAdapter appraiserAdapter;

    private AppraiseItemAdapter bottomAdapter;
    private View introductionView;
    private PopupWindow introductionPopup;
    private ImageView introductionBackIcon;
    LinearLayout bottomDescription;
    private TextView moreDescriptions;
    ListView bottomList;
    private InputMethodManager inputMethodManager;
    private DialogInterface.OnClickListener confirmListener;
    private ImageView currentDelIcon, topDelIcon;
    EditText currentPointEdit;
    private View currentPointView;
    private ImageView pendingDelIcon, pendingTopDelIcon;
    private ImageView greenAddIcon;
    LinearLayout addScorePointLayout;
    RelativeLayout addEvaluateLayout;
    private GestureDetectorCompat gestureDetector;
    private LinearLayout.LayoutParams itemLayoutParams;
    private LinearLayout moveLayout;
    float dividerWidth;
    TextView appointStudentName;
    /**
     * Appointed appraisers; only index 0 is shown in the name label or matched against members in
     * this class.
     */
    ArrayList<GroupBean> appraisers = new ArrayList<GroupBean>();;
    private ArrayList<ApiStatus> points = new ArrayList<ApiStatus>();
    /**
     * Upper bound on score-point rows; showEachOtherMode hides the add button once pointCount
     * reaches it.
     */
    private final int maxPointCount = 5;
    /**
     * Makes sure the recommended-point request is started only on the first showEachOtherMode
     * call.
     */
    private boolean firstLoad = true;
    boolean anonymity = false;
    private LinearLayout minimumLayout;
    private LinearLayout anonymityLayout;
    ImageView anonymityFlag;
    private LinearLayout minimumOption;
    private TextView minimumNum;
    ScrollView scrollView;
    TextView anonymityHelp;
    /**
     * Plan settings, restored from the intent in each-other mode and updated from the plan-setting
     * result; minimumNum shows minimumAppraiseNum only while planFlag is true.
     */
    boolean planFlag;
    int minimumAppraiseNum;
    int extraScore;
    private LinearLayout allowAppraiseLayout;
    ImageView allowAppraiseFlag;
    boolean allowAppraise = true;
    ArrayList<GroupBean> members = new ArrayList<GroupBean>();
    /**
     * Position in members of the first appraiser, or -1 when none is known; used to restore the
     * grid selection.
     */
    private int selectedMemberIndex = -1;
    private GestureDetector.SimpleOnGestureListener gestureListener = new HWEvaluateScrollListener(this);
    boolean deleteRotated = false;
    private View.OnClickListener clickListener = new HWEvaluateClickListener(this);
    private AdapterView.OnItemClickListener bottomItemListener = new HWEvaluateItemClickListener(this);;
    private AdapterView.OnItemClickListener gridItemListener = new HWEvaluateGroupItemListener(this);
    /**
     * Editors of the score-point rows, in creation order; submitResult reads them in this order to
     * build the point list.
     */
    ArrayList<EditText> pointEditors = new ArrayList<EditText>();
    /**
     * Counts the rows created by createPointView; it supplies each row's tag and is compared with
     * maxPointCount.
     */
    int pointCount = 0;
    /**
     * Holds at most ten items from the server and is shared with bottomAdapter, so the list shows
     * this same instance.
     */
    ArrayList<ApiStatus> recommendedPoints = new ArrayList<ApiStatus>();
    private final int startPage = 1;

    Handler handler = new EvaluateScrollHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hw_evaluate_activity);

        // Views must exist before readArguments runs, because it writes into appointStudentName
        // and adds point rows to addScorePointLayout.
        initViews();
        readArguments();
    }

    private void initViews() {
        moveLayout = (LinearLayout) findViewById(R.id.move_layout);

        descriptionTv = (TextView) findViewById(R.id.description_tv);
        descriptionTv.setText(getResources().getString(R.string.show_teacher_evaluation));
        appointStudentName = (TextView) findViewById(R.id.appoint_student_name_tv);

        teacherEvaluateIcon = (ImageView) findViewById(R.id.teacher_evaluate_iv);

        appointStudentIcon = (ImageView) findViewById(R.id.appoint_student_evaluate_iv);

        eachOtherIcon = (ImageView) findViewById(R.id.each_other_evaluate_iv);

        teacherEvaluate = (RelativeLayout) findViewById(R.id.teacher_evaluate);
        appointStudentEvaluate = (RelativeLayout) findViewById(R.id.appoint_student_evaluate);
        eachOtherEvaluate = (RelativeLayout) findViewById(R.id.each_other_evaluate);
        specifyStudentLayout = (LinearLayout) findViewById(R.id.specify_the_student_ll);
        gridView = (GridView) findViewById(R.id.gridview);
        scorePointsSetting = (LinearLayout) findViewById(R.id.setting_score_points_ll);
        addScorePointLayout = (LinearLayout) findViewById(R.id.add_score_point_ll);
        addEvaluateLayout = (RelativeLayout) findViewById(R.id.add_evaluate_rl);
        greenAddIcon = (ImageView) findViewById(R.id.green_add_icon);
        bottomDescription = (LinearLayout) findViewById(R.id.bottom_description);
        moreDescriptions = (TextView) findViewById(R.id.more_descriptions);
        bottomList = (ListView) findViewById(R.id.bottom_list);
        titleBack = (TextView) findViewById(R.id.title_back_id);
        titleBack.setText(com.galsavio.mosoteach.R.string.task_evaluate_text);
        titleActionTv = (TextView) findViewById(R.id.title_action_id);
        titleActionTv.setText(R.string.complete_text);
        anonymityLayout = (LinearLayout) findViewById(R.id.appraise_anonymity_ll);
        anonymityFlag = (ImageView) findViewById(R.id.appraise_anonymity_flag);
        minimumLayout = (LinearLayout) findViewById(R.id.appraise_minimum_ll);
        minimumOption = (LinearLayout) findViewById(R.id.appraise_minimum);
        minimumNum = (TextView) findViewById(R.id.minimum_num);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        anonymityHelp = (TextView) findViewById(R.id.anonymity_help);
        allowAppraiseLayout = (LinearLayout) findViewById(R.id.allow_appraise);
        allowAppraiseFlag = (ImageView) findViewById(R.id.allow_appraise_flag);
        dividerWidth = getResources().getDimensionPixelSize(R.dimen.dip_012);

        // This detector is replaced each time showEachOtherMode runs.
        gestureDetector = new GestureDetectorCompat(HWEvaluateActivity.this, gestureListener);

        bottomDescription.setOnClickListener(clickListener);
        teacherEvaluate.setOnClickListener(clickListener);
        appointStudentEvaluate.setOnClickListener(clickListener);
        eachOtherEvaluate.setOnClickListener(clickListener);

        addEvaluateLayout.setOnClickListener(clickListener);
        titleBack.setOnClickListener(clickListener);
        titleActionTv.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(gridItemListener);
        bottomList.setOnItemClickListener(bottomItemListener);
        anonymityFlag.setOnClickListener(clickListener);
        minimumOption.setOnClickListener(clickListener);
        allowAppraiseFlag.setOnClickListener(clickListener);
    }

    private void readArguments() {

        clazzCourseId = getIntent().getExtras().getString("com.galsavio.mosoteach.clazzCourseId");
        // members is filled before the appraiser lookup below, which searches it by userId.
        members.addAll((List<GroupBean>) getIntent().getSerializableExtra("teach.homework.data.list"));
        evaluateType = getIntent().getStringExtra("type");
        // Only the appraiser and each-other types are restored; for any other type no show*Mode
        // method is called here, so the screen keeps its layout defaults and evaluateType keeps
        // the intent value.
        if (APPRAISER_TYPE.equals(evaluateType)) {
            appraisers.clear();
            appraisers.addAll((ArrayList<GroupBean>) getIntent().getSerializableExtra("teach.homework.member.id.list"));
            if (appraisers.size() > 0) {
                appointStudentName.setText(appraisers.get(0).name);

                // Finds the first appraiser in members by userId. For members A, B, C and
                // appraiser B the index becomes 1; if nothing matches it stays -1 and no grid cell
                // is preselected.
                int position = 0;
                for (GroupBean group : members) {
                    if (group.userId.equals(appraisers.get(0).userId)) {
                        selectedMemberIndex = position;
                        break;
                    }
                    position++;
                }

            }

            showAppraiserMode();
        } else if (EACH_OTHER_TYPE.equals(evaluateType)) {
            points.clear();
            points.addAll((ArrayList<ApiStatus>) getIntent().getSerializableExtra("teach.homework.point.list"));

            // With no saved points, one row is created holding the default total-evaluation text;
            // otherwise one row is created per saved point, in order, and each editor takes that
            // point's message.
            if (points.size() == 0) {
                ensureTotalPoint();
            } else {
                for (ApiStatus point : points) {
                    addPointView();
                    // addPointView leaves the new row in currentPointView, so this reads the
                    // editor of the row just added.
                    EditText textEditor = (EditText) currentPointView.findViewById(R.id.type_view);
                    textEditor.setText(point.message);
                }
            }
            // Defaults apply when the extras are absent: not anonymous, no plan, minimum and extra
            // score 0, appraising allowed.
            anonymity = getIntent().getBooleanExtra("isAnonymity", false);
            planFlag = getIntent().getBooleanExtra("planFlag", false);
            minimumAppraiseNum = getIntent().getIntExtra("minimumAppraiseNum", 0);
            extraScore = getIntent().getIntExtra("extraScore", 0);
            allowAppraise = getIntent().getBooleanExtra("allowAppraise", true);
            LogUtil.verbose(getLocalClassName(), "isAllowAppraise " + allowAppraise);

            // Runs after the flags are read, because it paints the toggles and the minimum label
            // from them.
            showEachOtherMode();
        }
    }

    @Override
    protected void onDestroy() {

        // The popup is dismissed while the reference still exists; once the fields are nulled it
        // could no longer be reached.
        dismissIntroductionPopup();
        introductionView = null;
        introductionPopup = null;
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_PLAN_SETTING changes state. The label then shows the
        // no-minimum text when planFlag is false and the number otherwise, e.g. planFlag true with
        // minimum 3 shows "3".
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PLAN_SETTING:
                        planFlag = data.getBooleanExtra("planFlag", false);
                        minimumAppraiseNum = data.getIntExtra("minimum", 0);
                        extraScore = data.getIntExtra("extraScore", 0);
                        if (!planFlag) {
                            minimumNum.setText(BaseUtils.getAppString(R.string.no_minimum));
                        } else {
                            minimumNum.setText(minimumAppraiseNum + "");
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the introduction view and builds the popup on the first call, then reuses both; v
     * only anchors the window, which is centred and fills the screen.
     */
    final void showIntroduction(View v) {
        if (introductionView == null) {
            introductionView = LayoutInflater.from(this.getApplicationContext()).inflate(
                    com.galsavio.mosoteach.R.layout.activity_each_other_introduction, null);
            introductionBackIcon = (ImageView) introductionView.findViewById(R.id.introduction_back_iv);
            introductionBackIcon.setOnClickListener(clickListener);
        }
        if (introductionPopup == null) {
            introductionPopup = new PopupWindow();
            introductionPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            introductionPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            introductionPopup.setBackgroundDrawable(new BitmapDrawable());
            introductionPopup.setOutsideTouchable(false);
            introductionPopup.setAnimationStyle(com.galsavio.mosoteach.R.style.introduction_pop);
            introductionPopup.setContentView(introductionView);
        }
        introductionPopup.showAtLocation(v, Gravity.CENTER, 0, 0);

    }

    /**
     * Returns true only when a visible popup was dismissed, which lets closeActivity make a back
     * press close the popup instead of the screen.
     */
    final boolean dismissIntroductionPopup() {

        boolean hasPopShowing = false;
        if (introductionPopup != null && introductionPopup.isShowing()) {
            introductionPopup.dismiss();
            hasPopShowing = true;
        }

        return hasPopShowing;
    }

    /**
     * Each mode method sets the mode icons and option sections and stores evaluateType; teacher
     * mode hides every option block and keeps only the description.
     */
    final void showTeacherMode() {
        teacherEvaluateIcon.setVisibility(View.VISIBLE);
        appointStudentIcon.setVisibility(View.INVISIBLE);
        eachOtherIcon.setVisibility(View.INVISIBLE);
        specifyStudentLayout.setVisibility(View.GONE);
        scorePointsSetting.setVisibility(View.INVISIBLE);
        bottomDescription.setVisibility(View.VISIBLE);

        appointStudentName.setVisibility(View.INVISIBLE);
        minimumLayout.setVisibility(View.GONE);
        anonymityLayout.setVisibility(View.GONE);
        bottomList.setVisibility(View.GONE);
        allowAppraiseLayout.setVisibility(View.GONE);

        descriptionTv.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        descriptionTv.setText(R.string.show_teacher_evaluation);
        evaluateType = TEACHER_TYPE;
    }

    final void showAppraiserMode() {
        teacherEvaluateIcon.setVisibility(View.INVISIBLE);
        appointStudentIcon.setVisibility(View.VISIBLE);
        eachOtherIcon.setVisibility(View.INVISIBLE);
        scorePointsSetting.setVisibility(View.GONE);
        bottomDescription.setVisibility(View.VISIBLE);

        minimumLayout.setVisibility(View.GONE);
        anonymityLayout.setVisibility(View.GONE);
        bottomList.setVisibility(View.GONE);
        appointStudentName.setVisibility(View.VISIBLE);
        allowAppraiseLayout.setVisibility(View.GONE);
        // The name label shows the first appraiser, or a not-specified placeholder when none is
        // set.
        if (appraisers.isEmpty()) {
            appointStudentName.setText(R.string.show_not_specified);
        } else {
            appointStudentName.setText(appraisers.get(0).name);
        }
        // With no members the description turns red and the student grid is not made visible, so
        // no appraiser can be picked.
        if (members.size() == 0) {
            descriptionTv.setTextColor(BaseUtils.getAppColor(R.color.record_topic_red_color));
            descriptionTv.setText(R.string.no_member_point_appraiser_topic_text);
        } else {
            specifyStudentLayout.setVisibility(View.VISIBLE);

            descriptionTv.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
            descriptionTv.setText(R.string.show_specify_the_student_assessment);
        }
        evaluateType = APPRAISER_TYPE;
        // The adapter is created once over members and reused when the mode is shown again; the
        // saved selection is reapplied each time.
        if (appraiserAdapter == null) {
            appraiserAdapter = new EvaluateCheckStuAdapter(getApplicationContext(), members);
            gridView.setAdapter(appraiserAdapter);
        }
        if (selectedMemberIndex != -1) {
            appraiserAdapter.setSelectedPosition(selectedMemberIndex);
        }

    }

    final void showEachOtherMode() {
        // A fresh detector is built on each entry to this mode.
        gestureDetector = new GestureDetectorCompat(getApplicationContext(), gestureListener);
        teacherEvaluateIcon.setVisibility(View.INVISIBLE);
        appointStudentIcon.setVisibility(View.INVISIBLE);
        eachOtherIcon.setVisibility(View.VISIBLE);
        specifyStudentLayout.setVisibility(View.GONE);
        scorePointsSetting.setVisibility(View.VISIBLE);
        bottomDescription.setVisibility(View.VISIBLE);
        anonymityLayout.setVisibility(View.VISIBLE);
        minimumLayout.setVisibility(View.VISIBLE);
        allowAppraiseLayout.setVisibility(View.VISIBLE);
        if (anonymity) {
            anonymityFlag.setImageResource(R.drawable.setting_selected);
        } else {
            anonymityFlag.setImageResource(R.drawable.setting_unselected);
        }

        if (planFlag) {
            minimumNum.setText(minimumAppraiseNum + "");
        } else {
            minimumNum.setText(BaseUtils.getAppString(R.string.no_minimum));
        }

        if (allowAppraise) {

            allowAppraiseFlag.setImageResource(R.drawable.setting_selected);
        } else {
            allowAppraiseFlag.setImageResource(R.drawable.setting_unselected);
        }

        // This method only hides the add button when the row limit is reached; it never makes the
        // button visible.
        if (pointCount >= maxPointCount) {
            addEvaluateLayout.setVisibility(View.GONE);
        }
        bottomList.setVisibility(View.GONE);
        appointStudentName.setVisibility(View.INVISIBLE);
        descriptionTv.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        descriptionTv.setText(R.string.show_eachother_evaluation);
        evaluateType = EACH_OTHER_TYPE;
        // The first entry starts the recommended-point request; later entries reuse
        // recommendedPoints.
        if (firstLoad) {
            firstLoad = false;
            PointLoadTask loadPointTask = new PointLoadTask();
            loadPointTask.execute();
        }
    }

    /**
     * Acts only when the container has no rows. It relies on the new editor being first in
     * pointEditors, which holds when no rows were created before.
     */
    final void ensureTotalPoint() {
        if (addScorePointLayout.getChildCount() <= 0) {
            addPointView();
            EditText editText = pointEditors.get(0);
            editText.setText(R.string.total_evaluate_text);
        }
    }

    /**
     * The input manager is looked up once and cached; moveLayout's window token identifies the
     * window whose keyboard is hidden.
     */
    final void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(moveLayout.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        // Select mode on the appraiser adapter is off while the screen is resumed and turned on in
        // onStop; the adapter exists only once appraiser mode has been shown.
        if (appraiserAdapter != null) {
            appraiserAdapter.setSelectMode(false);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (appraiserAdapter != null) {
            appraiserAdapter.setSelectMode(true);
        }
        super.onStop();
    }

    /**
     * Appraiser mode needs at least one appraiser, otherwise a toast is shown and the screen stays
     * open. Each-other mode stops at the first empty editor with an alert and returns nothing.
     * Teacher mode returns only the type.
     */
    final void submitResult() {
        Intent result = new Intent();
        result.putExtra("type", evaluateType);
        if (APPRAISER_TYPE.equals(evaluateType)) {
            if (appraisers.isEmpty()) {
                ToastUtil.showResource(R.string.please_select_point_appraiser_text);
                return;
            }
            result.putExtra("teach.homework.member.id.list", appraisers);
        } else if (EACH_OTHER_TYPE.equals(evaluateType)) {
            // points is rebuilt from the editors on every attempt, so an aborted attempt leaves
            // only the rows read before the empty one.
            points.clear();
            for (EditText pointView : pointEditors) {
                ApiStatus point = new ApiStatus();
                point.message = pointView.getText().toString();
                if (TextUtils.isEmpty(point.message)) {
                    showEmptyAlert();
                    return;
                }
                points.add(point);
            }
            result.putExtra("teach.homework.point.list", points);
            result.putExtra("isAnonymity", anonymity);
            result.putExtra("minimumAppraiseNum", minimumAppraiseNum);
            result.putExtra("allowAppraise", allowAppraise);
            result.putExtra("extraScore", extraScore);
            result.putExtra("planFlag", planFlag);
        }

        setResult(RESULT_OK, result);
        finish();

    }

    /**
     * Shows a confirm dialog built from two string ids and the empty-appraise message; what
     * confirming does is up to HWEvaluateNoopListener.
     */
    private void showEmptyAlert() {
        int[] descriptions = new int[] { R.string.confirm_prompt,
                R.string.true_delete_has_no_attachment };
        confirmListener = new HWEvaluateNoopListener(this);
        showConfirmDialog(descriptions, getString(R.string.empty_appraise_text), confirmListener);
    }

    /**
     * The back key routes here too, so back first closes an open introduction popup and only a
     * later press finishes the screen.
     */
    final void closeActivity() {
        if (!dismissIntroductionPopup()) {
            
           finish();
        }
    }
    
   
    @Override
    public void onBackPressed() {
        closeActivity();
    }
    
    

    /**
     * Inflates one row without attaching it, because addPointView adds it. The row's editor is
     * registered in pointEditors, and the delete icon and editor are tagged with the zero-based
     * creation index. pointCount is raised first, so the third row created gets tag 2.
     */
    private View createPointView() {
        View view = LayoutInflater.from(HWEvaluateActivity.this).inflate(R.layout.add_point_score_layout,
                addScorePointLayout, false);
        pointCount++;
        currentDelIcon = (ImageView) view.findViewById(R.id.bottom_del_iv);

        currentPointEdit = (EditText) view.findViewById(R.id.type_view);
        pointEditors.add(currentPointEdit);
        currentDelIcon.setOnClickListener(clickListener);
        currentDelIcon.setTag(pointCount - 1);
        currentPointEdit.setTag(pointCount - 1);
        currentPointEdit.setOnTouchListener(new HWEvaluateTouchListener(this));
        currentPointEdit.addTextChangedListener(new EvaluateTextWatcher(this));

        return view;
    }

    /**
     * All rows share one LayoutParams instance (full width, wrapped height), and each row is
     * appended at the end of the container.
     */
    final void addPointView() {
        currentPointView = createPointView();

        if (itemLayoutParams == null) {
            itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        currentPointView.setLayoutParams(itemLayoutParams);
        addScorePointLayout.addView(currentPointView);
    }

    /**
     * Expects delIcon's parent to be a RelativeLayout holding top_del_iv. It shows that top icon
     * and animates the bottom icon to -45 and the top icon to 45 degrees. The pair is then
     * recorded so resetRotation can undo it; only the latest pair is kept.
     */
    void rotateDeleteButton(View delIcon) {
        LogUtil.debug(getClass().getSimpleName(), String.format("rotationDeleteBtn()"));
        RelativeLayout parent = (RelativeLayout) delIcon.getParent();
        ImageView topDel = (ImageView) parent.findViewById(R.id.top_del_iv);
        topDel.setVisibility(View.VISIBLE);
        topDel.setOnClickListener(clickListener);
        ObjectAnimator animator = ObjectAnimator.ofFloat(delIcon, "rotation", 0.0f, -45.0f);
        ObjectAnimator topDelAnimator = ObjectAnimator.ofFloat(topDel, "rotation", 0.0f, 45.0f);
        animator.start();
        topDelAnimator.start();
        setPendingDelIcons((ImageView) delIcon, topDel);
    }

    private void setPendingDelIcons(ImageView delIcon, ImageView topDel) {
        pendingDelIcon = delIcon;
        pendingTopDelIcon = topDel;
    }

    /**
     * Undoes rotateDeleteButton by setting both rotations straight to 0 without animation and
     * hiding the top icon; with no pending pair it does nothing.
     */
    final void resetRotation() {
        if (pendingDelIcon != null && pendingTopDelIcon != null) {
            pendingDelIcon.setRotation(0);
            pendingTopDelIcon.setRotation(0);
            pendingTopDelIcon.setVisibility(View.GONE);
            pendingDelIcon = null;
            pendingTopDelIcon = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        resetRotation();
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Fetches recommended appraise items off the main thread through the ApiClient singleton and
     * applies them on the main thread in onPostExecute.
     */
    private class PointLoadTask extends AsyncTask<Void, Void, TitleUsageListParser> {
        @Override
        protected TitleUsageListParser doInBackground(Void... params) {
            return fetchRecommendedPoints(params);
        }

        protected TitleUsageListParser fetchRecommendedPoints(Void... params) {
            return ApiClient.getInstance().listAppraiseItems();
        }

        @Override
        protected void onPostExecute(TitleUsageListParser result) {
            handlePointResult(result);
        }

        protected void handlePointResult(TitleUsageListParser result) {
            if (result.isSuccess()) {
                recommendedPoints.clear();

                // keep at most the first ten recommended points
                for (int i = 0; i < result.items.size(); i++) {

                    recommendedPoints.add(result.items.get(i));
                    // The break comes after index 9 is added, so 15 items give 10 and 3 items give
                    // all 3.
                    if (i == 9) {
                        break;
                    }
                }
                // When the teacher option is gone from the layout and there are recommendations,
                // the description and the add button are hidden.
                if (teacherEvaluate.getVisibility() == View.GONE && !recommendedPoints.isEmpty()) {
                    bottomDescription.setVisibility(View.GONE);
                    addEvaluateLayout.setVisibility(View.GONE);
                }
                // The adapter is bound once to recommendedPoints; later results refill that same
                // list.
                if (bottomAdapter == null) {
                    bottomAdapter = new AppraiseItemAdapter(getApplicationContext(), recommendedPoints);
                    bottomList.setAdapter(bottomAdapter);
                }
            } else {
                // A failed request only shows a short toast, and recommendedPoints is left
                // unchanged.
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
