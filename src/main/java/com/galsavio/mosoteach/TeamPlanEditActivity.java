/*
 * Screen for creating a new team plan or editing an existing one. On start it fetches the class's
 * members in the background and, when editing, the plan's teams. The user then adds, renames and
 * removes teams, and picks members for a team through a separate chooser screen. Saving sends the
 * plan as JSON. The teams list is shared with the list adapter and redrawn after every change, and
 * the add-team button's tag holds a running count of members not yet in a team. The modified flag
 * decides whether leaving the screen asks for confirmation first.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.PlanEditAdapter;
import app.api.ApiClient;
import app.dao.ClazzCourseMemberDao;
import app.response.MemberListParser;
import app.response.PlanIdParser;
import app.response.TeamsResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.ChapterBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.TopicBean;
import com.galsavio.view.ActionSheetDialog;

public class TeamPlanEditActivity extends MBaseActivity implements View.OnClickListener,
        View.OnTouchListener {
    /**
     * Plan being edited; null means a new plan is being created, and several branches below switch
     * on this.
     */
    TopicBean plan;
    private String courseId;
    /**
     * Used only to build the default title when the header is left blank (planCount + 1).
     */
    private int planCount;
    private ClazzCourseMemberDao dataManager;
    private ApiClient apiService;
    private TextView titleBackView;
    private TextView titleActionView;

    ListView listView;
    private PlanEditAdapter teamAdapter;

    private View errorView;

    View contentView;

    private EditText headerEdit;
    private TextView headerCountView;

    private TextView addTeamButton;
    TextView countHintView;

    private AlertDialog editTitleDialog;
    private ActionSheetDialog teamMenuDialog;
    private InputMethodManager inputMethodManager;
    Button editTitleConfirmButton;
    /**
     * Set by most editing actions; when true, back navigation asks before discarding changes.
     */
    boolean modified;

    /**
     * 当前小组序号
     */
    private int teamSeq = 0;

    /**
     * 正在添加成员的小组
     */
    private int pendingTeamIndex = -1;

    /**
     * 方案中的所有小组
     */
    private ArrayList<ChapterBean> teams = new ArrayList<ChapterBean>();

    /**
     * 班课下的所有成员
     */
    private ArrayList<GroupBean> members = new ArrayList<GroupBean>();
    /**
     * Team name for each entry that collectSelectedMemberNames collects, index-aligned with the
     * returned id list, sent to the chooser alongside it.
     */
    private ArrayList<String> memberTitles = new ArrayList<String>();

    /**
     * 每个item的高度
     */
    int itemHeight;

    /**
     * Several listeners live in helper classes that receive this activity, which is why some
     * fields and methods here are package-visible rather than private.
     */
    private AbsListView.OnScrollListener scrollListener = new TeamPlanEditScrollListener(this);

    private View.OnKeyListener keyListener = new TeamPlanEnterKeyListener(this);
    private BaseTextWatcher headerWatcher = new TeamPlanEditTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: arguments must be read before initViews and initTitleBar, because both
        // branch on whether plan is null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_plan_edit);

        readArguments(savedInstanceState);
        initViews();
        initTitleBar();

        loadPlanData();
    }

    /**
     * 获取传递过来的参数和数据
     */
    private void readArguments(Bundle savedInstanceState) {
        dataManager = new ClazzCourseMemberDao(this);
        apiService = ApiClient.getInstance();
        itemHeight = getResources().getDimensionPixelSize(R.dimen.dip_81);

        // A saved state takes priority over the launching intent, so a recreated activity restores
        // the plan it had rather than re-reading the original extras.
        if (null == savedInstanceState) {
            courseId = getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
            plan = (TopicBean) getIntent().getSerializableExtra("object");
            planCount = getIntent().getIntExtra("count", 0);
        } else {
            courseId = savedInstanceState.getString("com.galsavio.mosoteach.clazzCourseId");
            plan = (TopicBean) savedInstanceState.getSerializable("object");
            planCount = savedInstanceState.getInt("count");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("com.galsavio.mosoteach.clazzCourseId", courseId);
        outState.putInt("count", planCount);
        // The plan is stored only when present; on restore, a missing key gives null and the
        // screen comes back in create mode.
        if (null != plan) {
            outState.putSerializable("object", plan);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 加载视图相关
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.plan_edit_list_view);
        // Header and footer are added before setAdapter. As a result, adapter positions and list
        // positions differ by the one header row.
        listView.addHeaderView(createHeaderView());
        listView.addFooterView(createFooterView());
        listView.setOnScrollListener(scrollListener);
        teamAdapter = new PlanEditAdapter(this, teams, this);
        listView.setAdapter(teamAdapter);
        errorView = findViewById(R.id.error_view);
        findViewById(R.id.quiz_sorry_reload_btn).setOnClickListener(this);
        countHintView = (TextView) findViewById(R.id.count_hint_view);

        // 初始化的时候页面是加载数据的状态
        hideErrorView();
    }

    private void showErrorViewIfEmpty() {
        // The error view appears only when nothing has loaded yet; a failed reload keeps teams
        // already on screen visible.
        if (teams.isEmpty()) {
            setViewVisibility(errorView, View.VISIBLE);
        }
    }

    private void hideErrorView() {
        setViewVisibility(errorView, View.GONE);
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.team_plan_edit_header_layout, null);

        headerEdit = (EditText) view.findViewById(R.id.plan_edit_header_edit_view);
        headerCountView = (TextView) view.findViewById(R.id.plan_edit_header_count_view);

        // In create mode the title watcher is attached at once. In edit mode it is attached only
        // after the loaded title has been set, so filling in the server title does not count as a
        // user edit.
        if (null == plan) {
            headerEdit.addTextChangedListener(headerWatcher);
        }
        headerEdit.setOnKeyListener(keyListener);
        headerEdit.setOnTouchListener(this);

        return view;
    }

    private void updateCountHints() {
        int memberCount = members.size();
        // Both count views show the same member and team counts; the header one scrolls away with
        // the list, the other stays in place.
        headerCountView.setText(getString(R.string.team_plan_edit_hint_text,
                memberCount, teams.size()));
        countHintView.setText(getString(R.string.team_plan_edit_hint_text,
                memberCount, teams.size()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            showKeyboard(headerEdit);
            break;
        }
        // Returning false lets the EditText still receive the touch, so focus and cursor placement
        // behave normally; this handler only forces the keyboard open on press.
        return false;
    }

    private View createFooterView() {
        View view = getLayoutInflater().inflate(R.layout.team_plan_edit_footer_layout, null);

        addTeamButton = (TextView) view.findViewById(R.id.team_add_btn);
        addTeamButton.setText(getString(R.string.add_new_team_btn_text, 0));
        addTeamButton.setOnClickListener(this);
        // 空闲成员数
        addTeamButton.setTag(0);

        return view;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);

        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);

        titleActionView.setText(R.string.save_text);
        if (null != plan) {
            titleBackView.setText(R.string.edit_team_plan_text);
        } else {
            titleBackView.setText(R.string.add_team_plan_text);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back_id:
            onBackPressed();
            break;
        case R.id.title_action_id:
            savePlan();
            break;
        case R.id.add_btn:
            // The add button carries the target team's index under its own tag key; it is kept
            // until the chooser returns its result.
            pendingTeamIndex = (Integer) v.getTag(R.id.add_btn);
            chooseMembers();
            break;
        case R.id.delete_btn:
            // deleteMember reads two tags from this view: the team index under the delete_btn key
            // and the member index as the plain tag.
            deleteMember(v);
            break;
        case R.id.plan_edit_item_delete_btn:
            showTeamMenu((Integer) v.getTag());
            break;
        case R.id.plan_edit_item_modify_btn:
            showEditTitleDialog((Integer) v.getTag());
            break;
        case R.id.quiz_sorry_reload_btn:
            loadPlanData();
            break;
        case R.id.team_add_btn:
            addTeam();
            break;
        }
    }

    /**
     * Adds an empty team named with the next sequence number and scrolls to it.
     */
    private void addTeam() {
        // 编辑已有方案时, 序号从现有小组数开始
        if (teamSeq == 0 && null != plan) {
            teamSeq = teams.size();
        }

        teamSeq++;

        hideKeyboard(headerEdit);

        ChapterBean team = new ChapterBean();
        team.name = getString(R.string.team_name, teamSeq);
        team.sections = new ArrayList<GroupBean>();

        GroupBean addMemberBean = new GroupBean();
        // Each team's sections list ends with a blank entry that stands for the add-member slot;
        // other code relies on it being last, both when inserting chosen members before it and
        // when counting members as size minus one.
        team.sections.add(addMemberBean);

        teams.add(team);

        teamAdapter.setItemsAndRefresh(teams);
        // The guard keeps the index from going negative, though teams always holds at least the
        // team just added at this point.
        final int last = teams.size() - 1 >= 0 ? teams.size() - 1 : 0;
        listView.setSelection(last);

        updateCountHints();
        modified = true;
    }

    private void deleteMember(View view) {
        hideKeyboard(headerEdit);
        int teamIndex = (Integer) view.getTag(R.id.delete_btn);
        int memberIndex = (Integer) view.getTag();
        // Removes by int position, so the member index tag must be an int index, not the member
        // object.
        teams.get(teamIndex).sections.remove(memberIndex);
        teamAdapter.setIncludeDefault(true);
        teamAdapter.setItemsAndRefresh(teams);
        // Removing one member frees exactly one, so the counter is bumped by one rather than
        // recomputed.
        int free = (Integer) addTeamButton.getTag();
        free++;
        addTeamButton.setTag(free);
        addTeamButton.setText(getString(R.string.add_new_team_btn_text, free));

        updateCountHints();
        modified = true;
    }

    /**
     * 选择成员
     */
    private void chooseMembers() {
        Intent intent = new Intent(this, MemberChooseActivity.class);
        ArrayList<String> names = collectSelectedMemberNames();
        intent.putExtra("com.galsavio.mosoteach.list", names);
        intent.putExtra("title.list", memberTitles);
        intent.putExtra("com.galsavio.mosoteach.clazzCourseId", courseId);
        startActivityForResult(intent, 0);
        // Marked as modified as soon as the chooser opens, even if the user then cancels it.
        modified = true;
    }

    private ArrayList<String> collectSelectedMemberNames() {
        memberTitles.clear();
        ArrayList<String> memberNames = new ArrayList<String>();
        // Walks every entry of every team, including each team's trailing add-member entry. Each
        // id is paired with its team name, so the two lists stay the same length.
        if (!teams.isEmpty()) {
            for (ChapterBean team : teams) {
                ArrayList<GroupBean> teamMembers = team.sections;
                if (!teamMembers.isEmpty()) {
                    for (GroupBean aMember : teamMembers) {
                        memberNames.add(aMember.userId);
                        memberTitles.add(team.name);
                    }
                }
            }
        }
        return memberNames;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is used, for the member chooser; cancelled or failed results leave
        // pendingTeamIndex as it was.
        if (RESULT_OK == resultCode) {
            if (requestCode == 0) {
                handleMemberChooseResult(data);
            }
        }
    }

    /**
     * <p>
     * 将选择的成员加入小组
     * </p>
     */
    private void handleMemberChooseResult(Intent data) {
        ArrayList<String> choosedList = data.getStringArrayListExtra("com.galsavio.mosoteach.list");
        if (null != choosedList && !choosedList.isEmpty()) {
            // Without a pending team there is no place to put the chosen members, so the result is
            // dropped.
            if (-1 == pendingTeamIndex) {
                return;
            }

            GroupBean aMember = new GroupBean();
            // A single probe object is reused, and only its userId is set before each indexOf. A
            // match therefore depends on how GroupBean compares. Ids not found in members are
            // skipped silently.
            for (String choosedMember : choosedList) {
                aMember.userId = choosedMember;
                int foundIndex = members.indexOf(aMember);
                if (-1 != foundIndex) {
                    ArrayList<GroupBean> currentTeamList = teams.get(pendingTeamIndex).sections;
                    // Inserting at size - 1 keeps the add-member entry last. Example: sections
                    // [m1, slot] has size 2, so m2 goes in at index 1, giving [m1, m2, slot].
                    int position = currentTeamList.size() - 1;
                    currentTeamList.add(position, members.get(foundIndex));
                }
            }

            // 重新刷新成员列表
            refreshAddButton();
            teamAdapter.setItemsAndRefresh(teams);
            pendingTeamIndex = -1;
            updateCountHints();
        }
    }

    /**
     * <p>
     * 刷新最下方添加小组按钮的内容
     * </p>
     */
    private void refreshAddButton() {
        if (null != addTeamButton) {
            // With no class members loaded, the button shows zero and the adapter keeps its
            // default entries.
            if (members.isEmpty()) {
                addTeamButton.setText(getString(R.string.add_new_team_btn_text, 0));
                teamAdapter.setIncludeDefault(true);
            } else {
                int sumTeamMemberCount = 0;
                for (ChapterBean team : teams) {
                    // Subtracting one per team skips the add-member entry. Example: 10 members,
                    // teams with sizes 4 and 3, gives 3 + 2 = 5 assigned and 5 free.
                    sumTeamMemberCount += team.sections.size() - 1;
                }
                int freeMemberCount = members.size() - sumTeamMemberCount;
                // Zero or fewer free members switches the button to the all-assigned message and
                // tells the adapter to drop its default entries.
                if (freeMemberCount < 1) {
                    addTeamButton.setTag(0);
                    addTeamButton.setText(R.string.all_member_has_team_text);
                    teamAdapter.setIncludeDefault(false);
                } else {
                    addTeamButton.setTag(freeMemberCount);
                    addTeamButton.setText(getString(R.string.add_new_team_btn_text,
                            freeMemberCount));
                    teamAdapter.setIncludeDefault(true);
                }
            }
        }
    }

    /**
     * <p>
     * 删除一个小组
     * </p>
     * 
     * @param teamIndex 被删除小组的索引
     */
    private void removeTeam(int teamIndex) {
        // The removed team is kept so that its member count can be added back to the free counter
        // below.
        ChapterBean team = teams.remove(teamIndex);
        if (team.sections.size() > 1) {
            teamAdapter.setIncludeDefault(true);
        }
        teamAdapter.setItemsAndRefresh(teams);
        updateCountHints();

        // Example: a removed team with sections [m1, m2, slot] has size 3, so 2 members are freed;
        // a counter of 1 becomes 3.
        int freeCount = team.sections.size() - 1;
        if (freeCount != 0) {
            int currentFreeCount = (Integer) addTeamButton.getTag() + freeCount;
            // Clamped at zero so the button never shows a negative count.
            if (currentFreeCount < 0) {
                currentFreeCount = 0;
            }
            addTeamButton.setTag(currentFreeCount);
            addTeamButton.setText(getString(R.string.add_new_team_btn_text, currentFreeCount));
        }
    }

    /**
     * Entry 0 is a disabled warning row and entry 1 is the delete action; the styling calls below
     * address them by these positions.
     */
    private int menuItemIds[] = new int[] { R.string.confirm_delete_hint_text,
            R.string.delete_team_text };

    private TeamMenuListener teamMenuListener;

    /**
     * 显示小组菜单
     */
    private void showTeamMenu(int itemPosition) {
        // The sheet and its listener are built once and reused; only the selected team and the
        // visibility of the warning row change on each show.
        if (null == teamMenuDialog) {
            teamMenuDialog = new ActionSheetDialog(this);
            teamMenuDialog.setItems(menuItemIds);
            teamMenuListener = new TeamMenuListener();
            teamMenuDialog.setListener(teamMenuListener);
            teamMenuDialog.setCancelTextColor(getResources().getColor(R.color.theme_color));
            teamMenuDialog.setItemTextColorAt(getResources().getColor(R.color.app_hint_text_color),
                    0);
            teamMenuDialog.setItemTextColorAt(getResources().getColor(R.color.menu_text_color), 1);
            teamMenuDialog.setItemTextSizeAt(12, 0);
            teamMenuDialog.setItemEnabledAt(false, 0);
        }

        // itemPosition is the adapter position held in the button tag, so teamAdapter.getItem
        // matches this team.
        final ChapterBean aTeam = teamAdapter.getItem(itemPosition);
        ArrayList<GroupBean> members = aTeam.sections;
        // 由于每个小组中都有一个addkey的object,所以在删除的时候, 只有itemcount > 1才显示
        if (null != members && members.size() != 1) {
            teamMenuDialog.setItemVisibilityAt(View.VISIBLE, 0);
            teamMenuDialog.setItemBackgroundAt(R.drawable.bottom_circle_bg_selector, 1);
        } else {
            teamMenuDialog.setItemVisibilityAt(View.GONE, 0);
            teamMenuDialog.setItemBackgroundAt(R.drawable.circle_rectangle_bg_selector, 1);
        }
        teamMenuListener.setSelectedIndex(itemPosition);
        teamMenuDialog.showSheet();
        modified = true;
    }

    private class TeamMenuListener implements ActionSheetDialog.ActionSheetListener {
        private int selectedIndex;

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        public void onSheetItemClick(int index) {
            // The value matched is one of the string resource ids passed to setItems, so only the
            // delete entry reacts; the disabled warning row does nothing.
            switch (index) {
            case R.string.delete_team_text:
                removeTeam(selectedIndex);
                teamMenuDialog.hideSheet();
                break;
            }
        }
    }

    /**
     * 显示编辑题目弹出框
     * 
     * @param teamIndex 待更新小组的索引
     */
    private void showEditTitleDialog(int teamIndex) {
        if (isFinishing()) {
            return;
        }
        modified = true;
        // The dialog is built once and reused. The confirm button and the title field are looked
        // up only after show, because AlertDialog creates its buttons and inflates its content
        // view when it is first shown.
        if (null == editTitleDialog) {
            View view = getLayoutInflater().inflate(R.layout.modify_team_title_layout, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.modify_team_title_text)
                    .setView(view)
                    .setPositiveButton(R.string.confirm_text, dialogButtonListener)
                    .setNegativeButton(R.string.cancel, dialogButtonListener)
                    .setOnCancelListener(cancelListener).setCancelable(true);
            editTitleDialog = builder.create();
        }

        editTitleDialog.show();

        if (null == editTitleConfirmButton) {
            editTitleConfirmButton = editTitleDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        }
        // The team index travels on the confirm button's tag and is read back by confirmTitleEdit
        // when the user confirms.
        editTitleConfirmButton.setTag(teamIndex);
        // The confirm button starts disabled each time the dialog opens; the title watcher
        // attached below is the only code here that reacts to later typing.
        setViewEnabled(editTitleConfirmButton, false);

        // 获取当前待刷新的小组, 用于获取当前标题和设置更新标题
        ChapterBean team = teams.get(teamIndex);

        if (null == editTitleEdit) {
            editTitleEdit = (EditText) editTitleDialog.findViewById(R.id.modify_team_title_edit_view);
            // The watcher is attached once, together with the first lookup, so reopening the
            // dialog does not stack more watchers on the field.
            editTitleEdit.addTextChangedListener(titleWatcher);
        }
        // Setting the current name through setText also runs the title watcher.
        editTitleEdit.setText(team.name);
        editTitleEdit.setFocusable(true);
        editTitleEdit.requestFocus();
        if (!TextUtils.isEmpty(team.name)) {
            editTitleEdit.setSelection(team.name.length()); // 将光标置于文字末尾
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTitleEdit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private DialogInterface.OnClickListener dialogButtonListener = new TeamPlanSaveDialogListener(
            this);

    private DialogInterface.OnCancelListener cancelListener = new TeamPlanCancelListener(this);

    private BaseTextWatcher titleWatcher = new TeamPlanTitleWatcher(this);
    EditText editTitleEdit;

    final void confirmTitleEdit() {
        // Relies on showEditTitleDialog having tagged the confirm button with the team index.
        int updatePosition = (Integer) editTitleConfirmButton.getTag();
        String newTitle = getEditedTitle();
        // A title with invalid XML characters, such as emoji, is refused with a message and the
        // team name stays unchanged.
        if (BaseUtils.hasInvalidXmlChar(newTitle)) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            // 获取当前待刷新的小组, 用于设置更新标题
            teams.get(updatePosition).name = newTitle;
            teamAdapter.setItemsAndRefresh(teams);
        }
        hideKeyboard(editTitleEdit);
    }

    private String getEditedTitle() {
        // Returns an empty string if the dialog was never opened, so callers never get null.
        return null == editTitleEdit ? "" : editTitleEdit.getText().toString().trim();
    }

    final void clearTitleEdit() {
        if (null != editTitleEdit) {
            editTitleEdit.setText(null);
        }
    }

    private void loadPlanData() {
        // Used both at start and by the reload button; each call starts a new task and shows the
        // loading dialog.
        new LoadPlanTask().execute(new Void[0]);
    }

    /**
     * Loads members and, when editing, the plan on a background thread, then fills in the views on
     * the UI thread.
     */
    private class LoadPlanTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLoadResult((PlanLoadResult) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestLoad((Void[]) params);
        }

        /**
         * The plan detail is requested only after the member list succeeds. After a member failure
         * planResponse stays null, and the result handler falls into the member-response branches.
         */
        protected PlanLoadResult requestLoad(Void... params) {
            PlanLoadResult result = new PlanLoadResult();
            MemberListParser response = apiService.listBasicMembers2(courseId);
            result.classResponse = response;
            if (response.isSuccess()) {
                // On success the fetched members are written to the local store for this course
                // before the plan is requested.
                dataManager.replaceMembersKeepingName(response.getMembers(), courseId);
                if (null != plan) {
                    result.planResponse = apiService.getTeamPlanDetailDefault(plan.id);
                }
            }
            return result;
        }

        protected void handleLoadResult(PlanLoadResult result) {
            dismissDialogs();
            final MemberListParser response = result.classResponse;
            if (null == response) {
                showErrorViewIfEmpty();
            } else {
                // A plan response exists only in edit mode after the member list succeeded, so its
                // result takes precedence here.
                if (null != result.planResponse) {
                    TeamsResponse planResponse = result.planResponse;
                    if (planResponse.isSuccess()) {
                        hideErrorView();
                        members.clear();
                        members.addAll(response.getMembers());

                        headerEdit.setText(planResponse.title);
                        teams.clear();
                        teams.addAll(planResponse.teams);
                        refreshAddButton();

                        teamAdapter.setItemsAndRefresh(teams);
                        updateCountHints();
                    } else if (planResponse.getResultCode() == 1101) {
                        // 该方案已经被删除
                        showFormattedToast(R.string.plan_has_been_delete, planResponse.getResultCode());
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showErrorViewIfEmpty();
                        handleResultCode(planResponse.getResultCode());
                    }
                } else if (response.isSuccess()) {
                    hideErrorView();
                    members.clear();
                    members.addAll(response.getMembers());

                    // A new plan with no teams gets one starting team with an add-member entry,
                    // numbered through teamSeq, so the first add later yields team 2.
                    if (teams.isEmpty() && null == plan) {
                        teamSeq++;

                        ChapterBean multipleChoiceProblem = new ChapterBean();
                        multipleChoiceProblem.name = getString(R.string.team_name, teamSeq);
                        multipleChoiceProblem.sections = new ArrayList<GroupBean>();

                        GroupBean addMemberBean = new GroupBean();
                        multipleChoiceProblem.sections.add(addMemberBean);

                        teams.add(multipleChoiceProblem);
                        teamAdapter.setItemsAndRefresh(teams);
                    }

                    updateCountHints();
                    // refreshAddButton runs after the default team exists, so the free count
                    // covers all members with none assigned.
                    refreshAddButton();
                } else {
                    showErrorViewIfEmpty();
                    handleResultCode(response.getResultCode());
                }
                // In edit mode the header watcher is attached only now, after the loaded title was
                // set above; this runs after every completed load.
                if (null != plan) {
                    headerEdit.addTextChangedListener(headerWatcher);
                }
            }
        }
    }

    /**
     * Carries both responses from the background thread to the UI thread; planResponse is null in
     * create mode or when the member list failed.
     */
    private class PlanLoadResult {
        MemberListParser classResponse;
        TeamsResponse planResponse;
    }

    private void savePlan() {
        // The check uses the effective title, so a blank header is judged by the default name it
        // falls back to.
        if (hasEmojiInPlanTitle()) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            new SavePlanTask().execute(new Void[0]);
        }
    }

    private class SavePlanTask extends BaseAsyncTask {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSaveResult((PlanIdParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSave((Void[]) params);
        }

        protected PlanIdParser requestSave(Void... params) {
            // The JSON is built on the background thread from the current teams and header text.
            String postData = buildPlanJson();
            return apiService.saveTeamPlan(postData);
        }

        protected void handleSaveResult(PlanIdParser result) {
            dismissDialogs();
            if (result.isSuccess()) {
                finishWithResult();
            } else if (result.getResultCode() == 1101) {
                // 该方案已经被删除
                showFormattedToast(R.string.plan_has_been_delete, result.getResultCode());
                setResult(RESULT_OK);
                finish();
            } else {
                handleResultCode(result.getResultCode());
            }
        }
    }

    private void finishWithResult() {
        // A new plan returns an intent with the action "scroll" to the caller, while an edit
        // returns a plain RESULT_OK.
        if (null == plan) {
            setResult(RESULT_OK, new Intent("scroll"));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    private String buildPlanJson() {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // plan_id is sent only when editing; without it, the request carries a plan with no
            // id.
            if (null != plan) {
                jsonObject.put("plan_id", plan.id);
            }
            jsonObject.put("cc_id", courseId);
            jsonObject.put("title", getPlanTitle());

            JSONArray teamsValue = new JSONArray();
            jsonObject.put("teams", teamsValue);

            for (int i = 0; i < teams.size(); i++) {
                JSONObject teamObject = new JSONObject();
                ChapterBean bean = teams.get(i);
                teamObject.put("title", bean.name);
                // display_order is the team's position in the teams list, taken before empty teams
                // are skipped, so gaps can occur. Example: teams A (2 members), B (none), C (1)
                // are sent with orders 0 and 2.
                teamObject.put("display_order", i);

                JSONArray membersValues = new JSONArray();
                teamObject.put("members", membersValues);

                if (!bean.sections.isEmpty()) {
                    for (GroupBean aBean : bean.sections) {
                        // Entries without a userId, such as the add-member entry, are left out, so
                        // a team whose only entry is that slot is not sent at all.
                        if (null != aBean.userId) {
                            membersValues.put(aBean.userId);
                        }
                    }
                    if (membersValues.length() > 0) {
                        teamsValue.put(teamObject);
                    }
                }
            }

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    private String getPlanTitle() {
        String title = headerEdit.getText().toString().trim();
        // Example: a blank header with planCount 3 produces the fixed-plan title with number 4.
        return TextUtils.isEmpty(title) ? getString(R.string.fixed_team_plan_number_text,
                planCount + 1) : title;
    }

    private boolean hasEmojiInPlanTitle() {
        return BaseUtils.hasInvalidXmlChar(getPlanTitle());
    }

    @Override
    public void onBackPressed() {
        // Unmodified screens close at once; otherwise a confirmation dialog is shown, and its exit
        // listener handles the discard.
        if (modified) {
            confirmGoBack();
        } else {
            super.onBackPressed();
        }
    }

    private DialogInterface.OnClickListener discardListener;
    private void confirmGoBack() {
        if (null == discardListener) {
            discardListener = new TeamPlanExitListener(this);
        }
        showConfirmCancelDialog(getConfirmIds(), getString(R.string.goback_and_give_up_text),
                discardListener);
    }

    /**
     * Passed as the flags argument to both keyboard calls, meaning no extra show or hide flags.
     */
    private final int noneValue = 0;
    private void showKeyboard(View target) {
        // The input method manager is fetched lazily and cached for both keyboard helpers.
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(target, noneValue);
    }

    void hideKeyboard(View target) {
        if (null == inputMethodManager) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Hiding uses the target's window token, so any view in this window works as the target.
        inputMethodManager.hideSoftInputFromWindow(target.getWindowToken(), noneValue);
    }
}
