/*
 * Lets the user choose how homework is split into teams (none; random by team count or by member
 * count; offline with a team count; or a fixed plan fetched through ApiClient) and returns that
 * choice to the caller as result extras. onCreate reads the launch extras, builds a list whose
 * header holds the mode rows and whose items are plans, then restores any earlier choice. Mode
 * clicks go through onClick to the switchTo methods, which keep currentMode, groupType and the
 * header views in step. Numbers are typed into an overlay added to rootGroup and applied by
 * applyInputValue. PlanListTask fills the shared planList, and confirmPartition checks the current
 * mode before setting RESULT_OK.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.HwEditPlanAdapter;
import app.api.ApiClient;
import app.response.MemberListParser;
import app.response.TeamPlanListResponse;
import app.util.LogUtil;
import app.util.BaseUtils;
import app.util.ToastUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.TopicBean;

import java.util.ArrayList;

/** 分组作业 */
public class HWPartitionTeamActivity extends MBaseActivity implements View.OnClickListener {
    /**
     * Values of groupType, which is both read from and sent back under the extra key
     * teach.homework.group.type.
     */
    public static final String TYPE_NO = "NO";
    public static final String TYPE_RANDOM = "RANDOM";
    public static final String TYPE_OFFLINE = "OFFLINE";
    public static final String TYPE_FIXED = "FIXED";
    /**
     * Values of divideType: MEMBER_COUNT means the members per team were entered and the team
     * count derived; TEAM_COUNT means the reverse.
     */
    public static final String DIVIDE_MEMBER_COUNT = "MEMBER_COUNT";
    public static final String DIVIDE_TEAM_COUNT = "TEAM_COUNT";

    /**
     * Number of members the teams are formed from. It is -1 when the count extra is absent and is
     * replaced by GroupInfoTask on a successful load; every entered number is clamped to it.
     */
    int totalCount = -1;
    /**
     * The same list instance is handed to the adapter, so adding or removing here changes what the
     * adapter holds. Screenshot-built entries come first, then server plans.
     */
    private ArrayList<TopicBean> planList = new ArrayList<TopicBean>();

    private String courseId;
    private String planId;
    private String groupType;
    /**
     * When equal to create, a fixed plan must be chosen and its id is returned unchanged by
     * confirmPartition.
     */
    private String action;
    /**
     * Gates the random and offline options; while false, either click opens the load-failure
     * dialog instead of switching mode.
     */
    private boolean hasMemberList;
    /**
     * Index of the first plan, which confirmPartition checks when no real plan id is chosen.
     */
    private final int noneIndex = 0;
    private final int oneIndex = 1;
    String divideType;
    private int memberCount;
    private int groupCount;
    private int smallPadding;
    private int largePadding;

    private ViewGroup rootGroup;
    private ListView listView;
    private HwEditPlanAdapter planAdapter;
    private View createPlanButton;

    /**
     * Mode codes: 1 none, 2 random, 3 offline, 4 entering a team count, 5 entering a member count,
     * 6 fixed plan. It starts at 1, so switchToNoMode does nothing until another mode has been
     * set.
     */
    int currentMode = 1;
    /**
     * Written only by switchToOfflineMode; restorePreviousMode reads it to return to the mode
     * active before offline was chosen.
     */
    private int previousMode = 1;
    View setGroupNumberView;
    View setGroupNumberMaxView;
    View noPartitionGroup;
    View randomPartitionGroup;
    View offlinePartitionGroup;
    View teamPlanLayout;
    private View noPartitionIcon;
    private View randomPartitionIcon;
    private View offlinePartitionIcon;
    private View teamPlanIcon;
    private View teamPlanEmptyView;
    private View setRandomGroupLayout;
    private View setRandomPersonLayout;
    private TextView bottomTextView;
    TextView setGroupNumTv;
    TextView setPersonNumTv;
    private TextView noGroupDescriptionTv;
    private View randomDivideLayout;
    private TextView randomDescriptionTv;
    TextView downlineDescriptionTv;

    /**
     * Blocks a second plan request. It is cleared only on a failed load or when a child activity
     * returns RESULT_OK, so after a successful load further startPlanLoad calls do nothing.
     */
    private boolean planLoading;
    private GroupInfoTask groupInfoTask;

    /**
     * Attached to the overlay's confirm button every time the overlay is shown.
     */
    private View.OnClickListener clickListener = new PartitionTeamCountConfirmListener(this);


    /**
     * Number-input overlay; non-null only while it is attached to rootGroup.
     */
    private View gradeInputView;
    Button confirmButton;
    EditText inputNumberEditText;
    private TextView backgroundTextView;
    private BaseTextWatcher inputTextWatcher = new PartitionTeamCountWatcher(this);
    /**
     * Last number parsed from the overlay field, after clamping to totalCount.
     */
    private int inputValue = 0;
    InputMethodManager inputMethodManager;

    private TextView titleBackView;
    private TextView titleActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_partition);
        // Order matters here: initListView builds the header and binds the TextViews that
        // restorePartition writes into, so it must run before restorePartition, and
        // readIntentExtras must run first because that method reads totalCount and groupType.
        readIntentExtras();
        initListView();
        initTitleBar();
        restorePartition();

    }

    /**
     * Reads the launch extras once. The two padding sizes are used by expandFooter and
     * collapseFooter.
     */
    private void readIntentExtras() {
        smallPadding = getResources().getDimensionPixelSize(R.dimen.dip_10);
        largePadding = getResources().getDimensionPixelSize(R.dimen.dip_35);
        totalCount = getIntent().getIntExtra("count", -1);
        courseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        groupType = getIntent().getStringExtra("teach.homework.group.type");
        action = getIntent().getStringExtra("action");
        hasMemberList = getIntent().getBooleanExtra("flag", false);
    }
    
    /**
     * Rebuilds the header from the extras of an earlier choice, so reopening the screen shows it.
     * Example for TEAM_COUNT: 10 members in 3 teams gives 10 % 3 = 1, so m = 1, and the text shows
     * 10 / 3 + 1 = 4 members per team, which rounds up.
     */
    private void restorePartition(){
        if (TYPE_RANDOM.equals(groupType)) {
            divideType = getIntent().getStringExtra("teach.homework.group.divide");
            groupCount = getIntent().getExtras().getInt("teach.homework.group.count");
            memberCount = getIntent().getExtras().getInt("teach.homework.group.member.count");
            if (DIVIDE_TEAM_COUNT.equals(divideType)) {
                int m = totalCount % groupCount == 0 ? 0 : 1;
                setGroupNumTv.setText(String.format(getString(R.string.random_group_num), groupCount));
                randomDescriptionTv.setText(String.format("%s, %s",
                        String.format(getString(R.string.random_group_num), groupCount),
                        String.format(
                                getString(R.string.random_person_num),
                                (totalCount / groupCount + m))));
                // switchToRandomMode runs after the texts are set because it shows
                // randomDescriptionTv only when that text is non-empty.
                switchToRandomMode();
                setGroupNumberView.setVisibility(View.VISIBLE);
            } else {

                // The same ceiling division in the other direction: 10 members at 4 per team gives
                // 10 / 4 = 2, plus m = 1, so 3 teams.
                int m = totalCount % memberCount == 0 ? 0 : 1;
                setPersonNumTv.setText(String.format(getString(R.string.random_person_num),
                        memberCount));
                randomDescriptionTv.setText(String.format("%s, %s",
                        String.format(getString(R.string.random_person_num), memberCount),
                        String.format(getString(R.string.random_group_num),
                                (totalCount / memberCount + m))));
                switchToRandomMode();
                setGroupNumberMaxView.setVisibility(View.VISIBLE);
            }
        } else if (TYPE_OFFLINE.equals(groupType)) {
            // Only the team count is restored for offline mode; divideType is not set on this
            // path.
            groupCount = getIntent().getExtras().getInt("teach.homework.group.count");
            downlineDescriptionTv.setText(String.format(
                    getString(R.string.downline_description_hint), groupCount));
            switchToOfflineMode();
        } else if (TYPE_FIXED.equals(groupType)) {
            // The saved plan id lets onPlanListLoaded mark that plan as selected once the list
            // arrives.
            planId = getIntent().getStringExtra("plan.id");
            switchToFixedMode();
            startPlanLoad();
        }

    }

    /**
     * Turns each chapter from the screenshot extra into a plan entry with expanded set. That flag
     * later marks these entries for removeSelectedPlans, scrollToUnselectedPlan and the
     * default-plan check in confirmPartition. Nothing is added when the extra is absent or empty.
     */
    private void addScreenshotPlans() {
        @SuppressWarnings("unchecked")
        ArrayList<ChapterBean> screenshotList = (ArrayList<ChapterBean>) getIntent()
                .getSerializableExtra("screenshot");
        if (screenshotList != null && !screenshotList.isEmpty()) {
            for (ChapterBean chapter : screenshotList) {
                TopicBean addTopic = new TopicBean();
                addTopic.expanded = true;
                addTopic.url = chapter.name;
                addTopic.items = chapter.sections;
                planList.add(addTopic);
            }
        }
    }

    /**
     * The header holding the mode rows sits at list position 0, so plan index i is list position i
     * + 1.
     */
    private void initListView() {
        rootGroup = (ViewGroup) findViewById(R.id.root_group);
        listView = (ListView) findViewById(R.id.partition_team_list_view);
        listView.addHeaderView(createHeaderView());
        planAdapter = new HwEditPlanAdapter(this, planList, this);
        listView.setAdapter(planAdapter);
        setViewVisibility(listView, View.VISIBLE);
    }

    /**
     * Null items in the adapter mean the plans are hidden. Items are restored only in that case,
     * so a list that is already showing is not reset.
     */
    private void showPlanList() {
        if (planAdapter != null && planAdapter.getItems() == null) {
            planAdapter.setItemsAndRefresh(planList);
        }
    }

    /**
     * Passing null hides the plans while the header stays; the non-fixed modes empty the list this
     * way.
     */
    private void clearPlanList() {
        if (planAdapter != null && planAdapter.getItems() != null) {
            planAdapter.setItemsAndRefresh(null);
        }
    }

    private void showEmptyPlanView() {
        setViewVisibility(teamPlanEmptyView, View.VISIBLE);
    }

    private void hideEmptyPlanView() {
        setViewVisibility(teamPlanEmptyView, View.GONE);
    }

    /**
     * Binds every header field that restorePartition and the switch methods write to. The view is
     * inflated without a parent because addHeaderView attaches it to the list.
     */
    private View createHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.team_partition_header_layout, null);
        noGroupDescriptionTv = (TextView) headerView.findViewById(R.id.nogroup_description_tv);
        setGroupNumTv = (TextView) headerView.findViewById(R.id.set_group_num);
        setPersonNumTv = (TextView) headerView.findViewById(R.id.set_person_num);

        noPartitionIcon = headerView.findViewById(R.id.no_partition_group_iv);
        randomPartitionIcon = headerView.findViewById(R.id.random_partition_group_iv);
        offlinePartitionIcon = headerView.findViewById(R.id.offline_partition_group_iv);

        setGroupNumberView = headerView.findViewById(R.id.set_the_group_number);
        setGroupNumberMaxView = headerView.findViewById(R.id.set_the_group_number_max);

        noPartitionGroup = headerView.findViewById(R.id.no_partition_group);
        randomPartitionGroup = headerView.findViewById(R.id.random_partition_group);
        offlinePartitionGroup = headerView.findViewById(R.id.offline_partition_group);
        setRandomGroupLayout = headerView.findViewById(R.id.set_random_group_rl);
        setRandomPersonLayout = headerView.findViewById(R.id.set_random_person_rl);
        randomDivideLayout = headerView.findViewById(R.id.randomly_divided_into_group);
        randomDescriptionTv = (TextView) headerView.findViewById(R.id.random_description_tv);
        downlineDescriptionTv = (TextView) headerView.findViewById(R.id.downline_description_tv);

        noPartitionGroup.setOnClickListener(this);
        randomPartitionGroup.setOnClickListener(this);
        offlinePartitionGroup.setOnClickListener(this);
        setRandomGroupLayout.setOnClickListener(this);
        setRandomPersonLayout.setOnClickListener(this);

        // fixed-group action button view
        teamPlanLayout = headerView.findViewById(R.id.team_plan_layout);
        teamPlanIcon = headerView.findViewById(R.id.team_plan_iv);
        teamPlanLayout.setOnClickListener(this);
        // empty plan view
        teamPlanEmptyView = headerView.findViewById(R.id.team_plan_empty_view);
        return headerView;
    }

    /**
     * Sets createPlanButton; expandFooter and collapseFooter check it for null before touching it.
     */
    private View createFooterView() {
        View footerView = getLayoutInflater().inflate(R.layout.team_partition_footer_layout, null);
        createPlanButton = footerView.findViewById(R.id.create_plan_btn);
        createPlanButton.setOnClickListener(this);
        return footerView;
    }

    /**
     * Gives the create button its height and vertical padding. collapseFooter zeroes both, so the
     * button takes no space while staying in the footer.
     */
    private void expandFooter() {
        if (createPlanButton != null) {
            ViewGroup.LayoutParams params = createPlanButton.getLayoutParams();
            params.height = largePadding;
            createPlanButton.setLayoutParams(params);
            createPlanButton.setPadding(largePadding, smallPadding, 0, smallPadding);
        }
    }

    private void collapseFooter() {
        if (createPlanButton != null) {
            ViewGroup.LayoutParams params = createPlanButton.getLayoutParams();
            params.height = 0;
            createPlanButton.setLayoutParams(params);
            createPlanButton.setPadding(largePadding, 0, 0, 0);
        }
    }

    private void initTitleBar() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleBackView.setText(R.string.the_divisions_task_force);
        titleActionView.setText(R.string.complete_text);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
    }

    /**
     * One handler serves the title bar, the header rows and the plan rows, which HwEditPlanAdapter
     * builds with this activity as their listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                handleBack();
                break;
            case R.id.title_action_id:
                confirmPartition();
                break;
            case R.id.plan_root_view:
                selectPlan(v);
                break;
            case R.id.plan_preview_btn:
                // The preview button's plain tag is the plan's index in planList.
                int previewPosition = (Integer) v.getTag();
                openPlanPreview(previewPosition);
                break;
            case R.id.change_other_plan_btn:
                scrollToUnselectedPlan();
                break;
            case R.id.no_partition_group:
                switchToNoMode();
                hideKeyboard(v);
                break;
            case R.id.random_partition_group:
                // Random and offline both need a known member count. A failed member load shows
                // the load-failure dialog, and an empty class shows the no-member dialog.
                if (hasMemberList) {
                    if (totalCount == 0) {
                        showNoMemberDialog();
                    } else {
                        switchToRandomMode();
                        hideKeyboard(v);
                    }
                } else {
                    showLoadFailDialog();
                }
                break;
            case R.id.offline_partition_group:
                if (hasMemberList) {
                    if (totalCount == 0) {
                        showNoMemberDialog();
                    } else {
                        switchToOfflineMode();
                        // Offline mode asks for a team count right away, so the switch is always
                        // followed by the input overlay.
                        showInputView();
                    }
                } else {
                    showLoadFailDialog();
                }
                break;
            // The load is started first, so its loading dialog is up while switchToFixedMode shows
            // the cached plans or the empty view; the finished load then replaces the list.
            case R.id.team_plan_layout:
                startPlanLoad();
                switchToFixedMode();
                break;
            case R.id.set_random_group_rl:            
                // Mode 4 hides all mode rows, so only the team-count row stays beside the overlay.
                // A member count already shown is made INVISIBLE rather than GONE, so it keeps its
                // space.
                currentMode = 4;
                divideType = DIVIDE_TEAM_COUNT;
                showInputView();
                setViewVisibility(noPartitionGroup, View.GONE);
                setViewVisibility(randomPartitionGroup, View.GONE);
                setViewVisibility(offlinePartitionGroup, View.GONE);
                setViewVisibility(teamPlanLayout, View.GONE);
                setViewVisibility(setGroupNumberView, View.VISIBLE);
                setViewVisibility(setGroupNumberMaxView, View.GONE);
                setViewVisibility(randomDescriptionTv, View.GONE);
                setViewVisibility(setGroupNumTv, View.VISIBLE);
                if (!TextUtils.isEmpty(setPersonNumTv.getText())) {
                    setViewVisibility(setPersonNumTv, View.INVISIBLE);
                }
                break;
           case R.id.set_random_person_rl:
                // Mirror of the team-count case: mode 5, with the team-count text made INVISIBLE
                // if it is set.
                currentMode = 5;
                divideType = DIVIDE_MEMBER_COUNT;
                showInputView();
                setViewVisibility(noPartitionGroup, View.GONE);
                setViewVisibility(randomPartitionGroup, View.GONE);
                setViewVisibility(offlinePartitionGroup, View.GONE);
                setViewVisibility(teamPlanLayout, View.GONE);
                setViewVisibility(setGroupNumberView, View.GONE);
                setViewVisibility(setGroupNumberMaxView, View.VISIBLE);
                setViewVisibility(randomDescriptionTv, View.GONE);
                setViewVisibility(setPersonNumTv, View.VISIBLE);
                if (!TextUtils.isEmpty(setGroupNumTv.getText())) {
                    setViewVisibility(setGroupNumTv, View.INVISIBLE);
                }
                break;
           default:
                break;
        }
    }

    /**
     * Scrolls to the first entry whose expanded flag is false; the + 1 skips the header row.
     * Nothing happens when every entry is expanded.
     */
    private void scrollToUnselectedPlan() {
        if (!planList.isEmpty()) {
            for (int i = 0; i < planList.size(); i++) {
                if (!planList.get(i).expanded) {
                    listView.setSelection(i + 1);
                    break;
                }
            }
        }
    }

    /**
     * The row's position is stored under the R.id.plan_root_view tag key. Choosing a different
     * plan shows its check icon and records it in the adapter and in planId. The previous row is
     * then found by a plain tag equal to its position, and its check is hidden. If that row is
     * off-screen or its parent is hidden, the method returns before removeSelectedPlans, so the
     * screenshot entries stay.
     */
    private void selectPlan(View planRootView) {
        int position = (Integer) planRootView.getTag(R.id.plan_root_view);
        View selectIconView = planRootView.findViewById(R.id.plan_gou_iv);
        if (selectIconView != null && planRootView.getVisibility() == View.VISIBLE) {
            if (position != planAdapter.getSelectedPosition()) {
                int previousSelectedPlanPos = planAdapter.getSelectedPosition();
                setViewVisibility(selectIconView, View.VISIBLE);
                planAdapter.setSelectedPosition(position);
                planId = planList.get(position).id;
                if (previousSelectedPlanPos != -1) {
                    planRootView = listView.findViewWithTag(previousSelectedPlanPos);
                    if (planRootView == null) {
                        return;
                    }
                    ViewGroup superView = (ViewGroup) planRootView.getParent();
                    if (superView.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    selectIconView = superView.findViewById(R.id.plan_gou_iv);
                    setViewVisibility(selectIconView, View.GONE);
                }
                removeSelectedPlans();
            }
        }
    }

    /**
     * Runs only when the first entry is expanded, which means screenshot entries lead the list. It
     * walks from the end so removals do not shift indices still to be visited, and it lowers the
     * selected position by one for each removal. Example: with two screenshot entries and a
     * selection at position 3, the selection ends at position 1, the same plan.
     */
    private void removeSelectedPlans() {
        if (!planList.isEmpty() && planList.get(0).expanded) {
            for (int i = planList.size() - 1; i >= 0; i--) {
                final TopicBean listTopic = planList.get(i);
                if (listTopic.expanded) {
                    planList.remove(listTopic);
                    int newSelectedPosition = planAdapter.getSelectedPosition();
                    if (newSelectedPosition != -1) {
                        planAdapter.setSelectedPosition(newSelectedPosition - 1);
                    }
                }
            }
            planAdapter.setItemsAndRefresh(planList);
        }
    }

    /**
     * Starts the plan editor with request code 0, passing the current number of plans as count.
     */
    private void openPlanEditor() {
        Intent intent = new Intent(this, TeamPlanEditActivity.class);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
        intent.putExtra("count", planList.size());
        startActivityForResult(intent, 0);
    }

    /**
     * Request code 1; the whole plan is passed under object.
     */
    private void openPlanPreview(int planPosition) {
        TopicBean listTopic = planList.get(planPosition);
        Intent intent = new Intent(this, TeamPlanPreviewActivity.class);
        intent.putExtra("object", listTopic);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
        startActivityForResult(intent, 1);
    }

    /**
     * Either request code means a plan may have changed, so planLoading is cleared to let
     * startPlanLoad fetch again. Any other result leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            if (requestCode == 0) {
                planLoading = false;
                startPlanLoad();
            } else if (1 == requestCode) {
                planLoading = false;
                startPlanLoad();
            }
        }
    }

    /**
     * Looks the overlay views up on each call because removeInputView discards the overlay and the
     * next showInputView inflates a new one. The hint is built for modes 3, 4 and 5, which are the
     * modes set just before each showInputView call in onClick.
     */
    private void showInputBar() {
        backgroundTextView = (TextView) findViewById(R.id.background_textView);
        confirmButton = (Button) findViewById(R.id.partition_group_true_btu);
        inputNumberEditText = (EditText) findViewById(R.id.input_number_et);
        bottomTextView = (TextView) findViewById(R.id.addview_bottom_tv);
        String setGroup = null;
        if (currentMode == 3 || currentMode == 4) {
            setGroup = String.format(getString(R.string.set_more_group), totalCount);
        }
        if (currentMode == 5) {
            setGroup = String.format(getString(R.string.set_more_person), totalCount);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(setGroup);
        if (currentMode == 4 || currentMode == 5 || currentMode == 3) {
            // The colour span covers the l characters ending two characters before the end of the
            // text, where l is the digit count of totalCount. With 35 members, l = 2 and the span
            // is [length - 4, length - 2).
            int l = String.valueOf(totalCount).length();
            builder.setSpan(new ForegroundColorSpan(BaseUtils.getAppColor(R.color.theme_color)),
                    setGroup.length() - (l + 2), setGroup.length() - 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        bottomTextView.setText(builder);
        showKeyboard();
        focusInput();

        backgroundTextView.setOnClickListener(new PartitionTeamInputClickListener(this));
        confirmButton.setOnClickListener(clickListener);
        inputNumberEditText.addTextChangedListener(inputTextWatcher);

    }

    /**
     * Package-private, so other classes in the package can call it. Only none, random and fixed
     * can be restored; any other stored mode is just logged.
     */
    final void restorePreviousMode() {
        switch (previousMode) {
            case 1:
                switchToNoMode();
                break;
            case 2:
                switchToRandomMode();
                break;
            case 6:
                switchToFixedMode();
                break;
            default:
                LogUtil.debug(getLocalClassName(), "i am default");
                break;
        }
    }

     /**
      * Shows the team-count row and the summary and hides the member-count row;
      * showMemberCountViews is its mirror.
      */
     final void showTeamCountViews() {
        setGroupNumberView.setVisibility(View.VISIBLE);
        setGroupNumberMaxView.setVisibility(View.GONE);
        setGroupNumTv.setVisibility(View.VISIBLE);
        randomDescriptionTv.setVisibility(View.VISIBLE);
    }

     final void showMemberCountViews() {
        setGroupNumberView.setVisibility(View.GONE);
        setGroupNumberMaxView.setVisibility(View.VISIBLE);
        setPersonNumTv.setVisibility(View.VISIBLE);
        randomDescriptionTv.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the overlay text, so the text must hold an integer, or Integer.parseInt throws
     * NumberFormatException. Values above totalCount are clamped to it. Modes 4 and 5 also blank
     * the other count text, so confirmPartition and switchToRandomMode see a single random
     * condition.
     */
    final void applyInputValue() {
        inputValue = Integer.parseInt(inputNumberEditText.getText().toString().trim());
        switch (currentMode) {
            case 3:
                if (inputValue > totalCount) {
                    inputValue = totalCount;
                }
                String text = String.format(getString(R.string.downline_description_hint),
                        inputValue);
                downlineDescriptionTv.setVisibility(View.VISIBLE);
                downlineDescriptionTv.setText(text);
                groupCount = inputValue;
                break;
            case 4:
                if (inputValue > totalCount) {
                    inputValue = totalCount;
                }

                // Example: totalCount 10 and input 4 give 10 % 4 = 2, so m = 1, and memberCount =
                // 1 + 10 / 4 = 3.
                int m = totalCount % inputValue == 0 ? 0 : 1;
                setGroupNumTv.setText(String.format(getString(R.string.random_group_num),
                        inputValue));
                randomDescriptionTv.setVisibility(View.VISIBLE);
                randomDescriptionTv.setText(String
                        .format("%s, %s",
                                String.format(getString(R.string.random_group_num), inputValue),
                                String.format(getString(R.string.random_person_num), totalCount
                                        / inputValue + m)));
                setPersonNumTv.setText("");
                setGroupNumberView.setVisibility(View.VISIBLE);
                setGroupNumberMaxView.setVisibility(View.INVISIBLE);

                groupCount = inputValue;
                memberCount = m + totalCount / inputValue;
                break;
            case 5:
                if (inputValue > totalCount) {
                    inputValue = totalCount;
                }

                // Example: totalCount 10 and input 3 give k = 1, groupCount = 1 + 10 / 3 = 4 and
                // memberCount = 3.
                int k = totalCount % inputValue == 0 ? 0 : 1;
                setPersonNumTv.setText(String.format(getString(R.string.random_person_num),
                        inputValue));
                randomDescriptionTv.setVisibility(View.VISIBLE);
                randomDescriptionTv.setText(String.format("%s, %s", String.format(
                        getString(R.string.random_person_num), inputValue),
                        String.format(getString(R.string.random_group_num), totalCount / inputValue
                                + k)));
                setGroupNumTv.setText("");
                setGroupNumberMaxView.setVisibility(View.VISIBLE);
                setGroupNumberView.setVisibility(View.INVISIBLE);

                groupCount = k + totalCount / inputValue;
                memberCount = inputValue;
                break;
            default:
                break;
        }

    }

    /**
     * Clearing the field makes showInputView inflate a fresh overlay next time.
     */
    final void removeInputView() {
        if (gradeInputView != null && rootGroup.indexOfChild(gradeInputView) != -1) {
            rootGroup.removeView(gradeInputView);
            gradeInputView = null;
        }
    }


    /**
     * Adds the overlay to rootGroup only if none is attached, then refreshes its contents for the
     * current mode.
     */
    private void showInputView() {
        if (gradeInputView == null) {
            gradeInputView = getLayoutInflater().inflate(R.layout.item_add_grade, rootGroup, false);
            rootGroup.addView(gradeInputView);
        }
        showInputBar();
    }
    
    private void focusInput() {
        inputNumberEditText.setFocusable(true);
        inputNumberEditText.setFocusableInTouchMode(true);
        inputNumberEditText.requestFocus();
    }


    /**
     * Fetches the input manager on first use and stores it in the field that hideKeyboard also
     * uses.
     */
    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.showSoftInput(inputNumberEditText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showNoMemberDialog() {
        showCancelableDialog(R.array.divide_team_no_member_array);
    }

    /**
     * Does nothing if the mode is already 1. It hides the plans and the empty view because plans
     * belong to fixed mode only.
     */
    private void switchToNoMode() {
        if (currentMode != 1) {
            currentMode = 1;
            groupType = TYPE_NO;
            setViewVisibility(noPartitionIcon, View.VISIBLE);
            setViewVisibility(randomPartitionIcon, View.INVISIBLE);
            setViewVisibility(offlinePartitionIcon, View.INVISIBLE);
            setViewVisibility(teamPlanIcon, View.INVISIBLE);
            setViewVisibility(noGroupDescriptionTv, View.VISIBLE);
            setViewVisibility(randomDivideLayout, View.GONE);
            setViewVisibility(randomDescriptionTv, View.GONE);
            setViewVisibility(downlineDescriptionTv, View.GONE);
            clearPlanList();
            hideEmptyPlanView();
        }
    }

    /**
     * The count rows stay hidden while their text is empty, and the summary shows only once it has
     * text, so a first switch shows the divide layout without empty counts.
     */
    private void switchToRandomMode() {
        if (currentMode != 2) {
            currentMode = 2;
            groupType = TYPE_RANDOM;
            setViewVisibility(noPartitionIcon, View.INVISIBLE);
            setViewVisibility(randomPartitionIcon, View.VISIBLE);
            setViewVisibility(offlinePartitionIcon, View.INVISIBLE);
            setViewVisibility(teamPlanIcon, View.INVISIBLE);
            if (TextUtils.isEmpty(setGroupNumTv.getText())) {
                setViewVisibility(setGroupNumberView, View.INVISIBLE);
            }
            if (TextUtils.isEmpty(setPersonNumTv.getText())) {
                setViewVisibility(setGroupNumberMaxView, View.INVISIBLE);
            }
            setViewVisibility(noGroupDescriptionTv, View.GONE);
            setViewVisibility(randomDivideLayout, View.VISIBLE);
            if (!TextUtils.isEmpty(randomDescriptionTv.getText())) {
                setViewVisibility(randomDescriptionTv, View.VISIBLE);
            }
            setViewVisibility(downlineDescriptionTv, View.GONE);
            clearPlanList();
            hideEmptyPlanView();
        }
    }

    /**
     * Unlike the other switches it has no same-mode guard. It saves currentMode into previousMode
     * so restorePreviousMode can return to it.
     */
    private void switchToOfflineMode() {
        previousMode = currentMode;
        currentMode = 3;
        groupType = TYPE_OFFLINE;
        setViewVisibility(noPartitionIcon, View.INVISIBLE);
        setViewVisibility(randomPartitionIcon, View.INVISIBLE);
        setViewVisibility(offlinePartitionIcon, View.VISIBLE);
        setViewVisibility(teamPlanIcon, View.INVISIBLE);
        setViewVisibility(noGroupDescriptionTv, View.GONE);
        setViewVisibility(randomDivideLayout, View.GONE);
        setViewVisibility(randomDescriptionTv, View.GONE);
        if (!TextUtils.isEmpty(downlineDescriptionTv.getText())) {
            setViewVisibility(downlineDescriptionTv, View.VISIBLE);
        }
        clearPlanList();
        hideEmptyPlanView();
    }

    /**
     * Shows the plans already in planList, or the empty view when none are loaded yet.
     */
    private void switchToFixedMode() {
        if (currentMode != 6) {
            currentMode = 6;
            groupType = TYPE_FIXED;
            setViewVisibility(noPartitionIcon, View.INVISIBLE);
            setViewVisibility(randomPartitionIcon, View.INVISIBLE);
            setViewVisibility(offlinePartitionIcon, View.INVISIBLE);
            setViewVisibility(teamPlanIcon, View.VISIBLE);
            setViewVisibility(noGroupDescriptionTv, View.GONE);
            setViewVisibility(randomDivideLayout, View.GONE);
            setViewVisibility(randomDescriptionTv, View.GONE);
            setViewVisibility(downlineDescriptionTv, View.GONE);
            if (planList.isEmpty()) {
                clearPlanList();
                showEmptyPlanView();
            } else {
                showPlanList();
                hideEmptyPlanView();
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * With the overlay attached, back closes it: the background view's click listener runs, the
     * three mode rows return, and the overlay is removed. Otherwise the activity ends with
     * RESULT_CANCELED and the current member count, which GroupInfoTask may have updated.
     */
    private void handleBack() {
        if (gradeInputView != null && rootGroup.indexOfChild(gradeInputView) != -1) {
            backgroundTextView.performClick();
            noPartitionGroup.setVisibility(View.VISIBLE);
            randomPartitionGroup.setVisibility(View.VISIBLE);
            offlinePartitionGroup.setVisibility(View.VISIBLE);
            removeInputView();
        } else {
            Intent intent = new Intent();
            intent.putExtra("count", totalCount);
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Checks the chosen mode and returns with a toast if its condition is missing; otherwise it
     * returns groupType, count and that mode's own extras with RESULT_OK. Random needs at least
     * one count text, and offline needs the offline summary text.
     */
    private void confirmPartition() {
        if (TYPE_RANDOM.equals(groupType)) {
            if (TextUtils.isEmpty(setGroupNumTv.getText())
                    && TextUtils.isEmpty(setPersonNumTv.getText())) {
                ToastUtil.showResource(R.string.random_group_no_condition_hint);
                return;
            }
        } else if (TYPE_OFFLINE.equals(groupType)) {
            if (TextUtils.isEmpty(downlineDescriptionTv.getText())) {
                ToastUtil.showResource(R.string.offline_group_no_condition_hint);
                return;
            }
        } else if (TYPE_FIXED.equals(groupType)) {
             if (planList.isEmpty()) {
                ToastUtil.show("请先创建方案");
                return;
            } else if ("create".equals(action)) {
                if (TextUtils.isEmpty(planId)) {
                    ToastUtil.showResource(R.string.please_choose_a_plan);
                    return;
                }
            }
            // Fixed mode: with a real plan id (not empty and not -1), the adapter must have a
            // selection holding at least one team. Otherwise the first entry must be a
            // screenshot-built plan, meaning expanded is set.
            TopicBean defaultPlan = planList.get(noneIndex);

            if (!TextUtils.isEmpty(planId) && !"-1".equals(planId)) {
                int selectedPosition = planAdapter.getSelectedPosition();
                if (selectedPosition == -1) {
                    ToastUtil.showResource(R.string.please_choose_a_plan);
                    return;
                }

                TopicBean selectedPlan = planAdapter.getItem(selectedPosition);
                if (selectedPlan.count < 1) {
                    ToastUtil.showResource(R.string.choose_plan_has_no_team_hint);
                    return;
                }
            } else if (!defaultPlan.expanded) {
                ToastUtil.showResource(R.string.please_choose_a_plan);
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("teach.homework.group.type", groupType);
        intent.putExtra("count", totalCount);
        if (TYPE_RANDOM.equals(groupType)) {
            intent.putExtra("teach.homework.group.divide", divideType);
            intent.putExtra("teach.homework.group.member.count", memberCount);
            intent.putExtra("teach.homework.group.count", groupCount);
        } else if (TYPE_OFFLINE.equals(groupType)) {
            intent.putExtra("teach.homework.group.divide", divideType);
            intent.putExtra("teach.homework.group.count", groupCount);
        } else if (TYPE_FIXED.equals(groupType)) {
            // Outside create, picking a real plan clears the teams of the static
            // HWEditActivity.homework before the id is returned. Without a real plan, -1 is
            // returned.
            if ("create".equals(action)) {
                intent.putExtra("plan.id", planId);
            } else if (!TextUtils.isEmpty(planId) && !"-1".equals(planId)) {
                HWEditActivity.homework.teams.clear();

                intent.putExtra("plan.id", planId);
            } else {
                intent.putExtra("plan.id", "-1");
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void hideKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    /**
     * Only one plan load runs at a time; see planLoading.
     */
    private void startPlanLoad() {
        if (!planLoading) {
            planLoading = true;
            new PlanListTask().execute(new Void[0]);
        }
    }
    
    private DialogInterface.OnClickListener retryClickListener;

    /**
     * The listener is created once and reused by later dialogs.
     */
    private void showLoadFailDialog() {
        if (retryClickListener == null) {
            retryClickListener = new PartitionTeamConfirmListener(this);
        }
        showDialogPositive(R.array.load_member_list_fail_array, retryClickListener);
    }

    /**
     * Cancels any running member load before starting another, so only the latest result updates
     * totalCount.
     */
    final void startGroupInfoTask() {
        cancelGroupInfoTask();
        groupInfoTask = new GroupInfoTask();
        groupInfoTask.execute(new Void[0]);
    }

    /**
     * Cancels only a task that is still pending or running; the field is cleared either way.
     */
    private void cancelGroupInfoTask() {
        if (groupInfoTask != null && !groupInfoTask.isCancelled()
                && groupInfoTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            groupInfoTask.cancel(true);
        }
        groupInfoTask = null;
    }

    /**
     * Fetches the course's plans off the main thread. onPreExecute shows the loading dialog that
     * onPlanListLoaded dismisses.
     */
    private class PlanListTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadPlanList((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected TeamPlanListResponse loadPlanList(Void... params) {
            return ApiClient.getInstance().listTeamPlans(courseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            onPlanListLoaded((TeamPlanListResponse) result);
        }

        /**
         * On success, planList is rebuilt with screenshot entries first, then server plans. The
         * saved planId is found with indexOf on a TopicBean holding only that id, so the match
         * depends on TopicBean.equals, and no match gives -1. planLoading stays true after a
         * success.
         */
        protected void onPlanListLoaded(TeamPlanListResponse teamListResponse) {
            dismissDialogs();
            if (teamListResponse.isSuccess()) {
                planList.clear();
                addScreenshotPlans();
                planList.addAll(teamListResponse.teams);
                if (!planList.isEmpty()) {
                    if (!TextUtils.isEmpty(planId)) {
                        TopicBean selectTopic = new TopicBean();
                        selectTopic.id = planId;
                        int selectPosition = planList.indexOf(selectTopic);
                        planAdapter.setSelectedPosition(selectPosition);
                    }
                    hideEmptyPlanView();
                } else {
                    showEmptyPlanView();
                }
                planAdapter.setItemsAndRefresh(planList);
            } else {
                planLoading = false;
                handleResultCode(teamListResponse.getResultCode());
            }
        }
    }

    /**
     * Fetches the course members. On success, totalCount becomes the member count and the random
     * and offline options are unlocked. A cancelled task skips all UI work, including dismissing
     * the dialog.
     */
    private class GroupInfoTask extends BaseAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return loadGroupInfo((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected MemberListParser loadGroupInfo(Void... params) {
            return ApiClient.getInstance().listBasicMembers2(courseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            onGroupInfoLoaded((MemberListParser) result);
        }

        protected void onGroupInfoLoaded(MemberListParser memberListResult) {
            if (!isCancelled()) {
                dismissDialogs();
                if (memberListResult.isSuccess()) {
                    totalCount = memberListResult.getMembers().size();
                    hasMemberList = true;
                } else {
                    handleResultCode(memberListResult.getResultCode());
                }
            }
        }
    }

}
