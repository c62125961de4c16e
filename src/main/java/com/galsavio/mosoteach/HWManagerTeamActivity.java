/*
 * Manages the member teams of one homework. A background task loads the course members, caches
 * them, then loads the team details and fills a list whose header shows how many members are
 * outside any team. Team rows send their clicks back to this activity's onClick, with the team
 * index and the member index carried in view tags. A multi-choice mode collects checked members in
 * selectedMembers and maps each member id to its source team in selectedTeamIds; those two
 * collections feed the remove dialog and the move screen. Results from the member chooser and the
 * move screen are applied to the local team list without reloading it.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.TeamPlanAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseMemberDao;
import app.response.MemberListParser;
import app.response.ManagerTeamListResponse;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.view.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小组管理
 */
public class HWManagerTeamActivity extends MBaseActivity implements View.OnClickListener {

    private View                  moreChooseLayout;
    private View                  removeFromInteractionBtn;
    private View                  moveChooseBtn;

    private View                  errorView;
    private TextView              headerDescView;

    private ListView              teamListView;
    private TeamPlanAdapter       teamAdapter;
    private TextView              titleBackView;
    private TextView              titleActionView;

    private ActionSheetDialog     menuDialog;
    private DialogActionListener  dialogListener;
    /**
     * Refilled by collectMemberIds in step with the id list it returns, so index i holds the title
     * of the team of the i-th member entry; it is sent to the member chooser.
     */
    private ArrayList<String>     teamTitles              = new ArrayList<String>();

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to pick
     * the result handler.
     */
    private final int             memberChooseRequest     = 0;
    private final int             moveMemberRequest       = 1;
    private String                homeworkId;
    private String                clazzCourseId;
    private ArrayList<HomeWorkTeamBean> teams             = new ArrayList<HomeWorkTeamBean>();
    private ArrayList<GroupBean> allMembers              = new ArrayList<GroupBean>();
    /**
     * Holds the checked member beans themselves, so chooseState changes made through it show up in
     * the team list.
     */
    private ArrayList<GroupBean> selectedMembers         = new ArrayList<GroupBean>();
    /**
     * Maps each selected member id to the id of the team it was taken from; onMoveResult uses it
     * to find the source team and isSameTeamSelected to compare teams.
     */
    private HashMap<String, String> selectedTeamIds      = new HashMap<String, String>();
    /**
     * Action sheet rows: row 0 is shown disabled as a confirmation prompt, and only row 1 starts
     * the removal in DialogActionListener.
     */
    private int[]           dialogItems             = {
            R.string.remove_from_interaction_confirm_text,
            R.string.remove_from_interact_and_revert_exp    };
    private boolean            choiceMode              = false;
    /**
     * While this is -1, startMemberChooseActivity and onMemberChosen do nothing; onMemberChosen
     * sets it back to -1 after use.
     */
    private int                 pendingTeamPos          = -1;//待添加成员的小组位置

    /**
     * Created on the first successful member load in the background task and reused by later
     * loads.
     */
    private ClazzCourseMemberDao teamCache;//成员缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_manager_team);

        // Arguments must be read before loadTeamList, whose requests send clazzCourseId and
        // homeworkId.
        loadArguments(savedInstanceState);
        initViews();
        initTitleBar();
        loadTeamList();
    }

    private void loadArguments(Bundle savedInstanceState) {
        // A restored state wins over the launch intent; onSaveInstanceState writes the same two
        // keys, so either source fills the same fields.
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        clazzCourseId = extras.getString("com.galsavio.mosoteach.clazzCourseId");
        homeworkId = extras.getString("homework_id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("homework_id", homeworkId);
        outState.putString("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        //复选布局
        moreChooseLayout = findViewById(R.id.more_choose_layout);
        removeFromInteractionBtn = findViewById(R.id.remove_from_interaction_btn);
        moveChooseBtn = findViewById(R.id.move_choose_btn);
        removeFromInteractionBtn.setOnClickListener(this);
        moveChooseBtn.setOnClickListener(this);

        errorView = findViewById(R.id.error_view);
        findViewById(R.id.quiz_sorry_reload_btn).setOnClickListener(this);

        teamListView = (ListView) findViewById(R.id.manager_team_list_view);
        // The header takes the first list row, above every team row.
        teamListView.addHeaderView(createHeaderView());
        // The adapter shares the teams list object and gets this activity as its click listener,
        // so the add, avatar, delete and checkbox buttons in team rows all land in onClick.
        teamAdapter = new TeamPlanAdapter(this, teams, this);
        teamListView.setAdapter(teamAdapter);

        hideEmptyView();
    }

    private View createHeaderView() {
        //主要是显示未分组的人员统计
        View headerView = getLayoutInflater().inflate(R.layout.hw_manager_team_header, null);
        headerDescView = (TextView) headerView.findViewById(R.id.header_description_view);
        // The tag holds the running count of members outside any team, starting at 0;
        // updateUndistributedCount reads and rewrites it.
        headerDescView.setTag(0);
        return headerView;
    }

    private void showMoreChooseLayout() {
        setViewVisibility(moreChooseLayout, View.VISIBLE);
    }

    private void hideMoreChooseLayout() {
        setViewVisibility(moreChooseLayout, View.GONE);
    }

    private void showEmptyView() {
        // The error view appears only when no team is loaded, so a failed reload leaves already
        // shown teams visible.
        if (teams.isEmpty()) {//都没有数据
            setViewVisibility(errorView, View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        setViewVisibility(errorView, View.GONE);
    }

    private void initTitleBar() {
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleActionView = (TextView) findViewById(R.id.title_action_id);
        titleBackView.setText(R.string.manager_team_text);
        titleActionView.setText(R.string.multi_choices_text);
        titleBackView.setOnClickListener(this);
        titleActionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:

                onBackPressed();

                break;
            case R.id.title_action_id:

                toggleChoiceMode();

                break;
            case R.id.remove_from_interaction_btn:

                onRemoveFromInteractionClick();

                break;
            case R.id.move_choose_btn:

                onMoveChooseClick();

                break;
            case R.id.add_btn:

                // The tag stored under the add button's own id is the team index, kept until the
                // member chooser returns.
                pendingTeamPos = (Integer) v.getTag(R.id.add_btn);
                startMemberChooseActivity();

                break;
            case R.id.avatar_view:

                onAvatarClick(v);

                break;
            case R.id.delete_btn:

                onDeleteClick(v);

                break;
            case R.id.choose_btn:

                toggleMemberChecked((CheckBox) v);
                break;

            case R.id.quiz_sorry_reload_btn://重新加载

                loadTeamList();

                break;
        }
    }

    /**
     * Applies the state the click has already given the checkbox: the tag under choose_btn is the
     * team index and the plain tag is the member index. Checking marks the bean, adds it to
     * selectedMembers and records its source team once; unchecking undoes all three, and the
     * action buttons are disabled again when nothing is left selected.
     */
    private void toggleMemberChecked(CheckBox buttonView) {
        int pos1 = (Integer) buttonView.getTag(R.id.choose_btn);

        int pos2 = (Integer) buttonView.getTag();

        boolean checked = buttonView.isChecked();
        HomeWorkTeamBean team = teams.get(pos1);
        // A team with no member entries is left untouched.
        if (!team.members.isEmpty()) {
            GroupBean member = team.members.get(pos2);
            if (checked) {//被选中

                member.chooseState = 1;
                selectedMembers.add(member);
                if (!selectedTeamIds.containsKey(member.memberId)) {
                    selectedTeamIds.put(member.memberId, team.teamId);
                }
                setViewEnabled(removeFromInteractionBtn, true);
                setViewEnabled(moveChooseBtn, true);
            } else {//取消选中

                selectedMembers.remove(member);
                member.chooseState = 0;
                if (selectedTeamIds.containsKey(member.memberId)) {
                    selectedTeamIds.remove(member.memberId);
                }
                if (selectedMembers.isEmpty()) {//没有被选中的成员
                    setViewEnabled(removeFromInteractionBtn, false);
                    setViewEnabled(moveChooseBtn, false);
                }
            }
            teamAdapter.setItemsSilently(teams);//更新小组列表中的成员

        }
    }

    // 头像被点击
    private void onAvatarClick(View avatarView) {
        if (choiceMode) {

            // setChecked does not fire a click, so the sibling checkbox is flipped here and the
            // toggle logic is called directly, making an avatar tap act like a tap on its
            // checkbox.
            CheckBox boxCheck = (CheckBox) ((View) avatarView.getParent())
                    .findViewById(R.id.choose_btn);
            boxCheck.setChecked(!boxCheck.isChecked());
            toggleMemberChecked(boxCheck);
        } else {
            // Outside choice mode an avatar tap sends that single member straight to the move
            // screen.
            selectMember(avatarView);
        }
    }

    private void onMoveChooseClick() {
        selectMember(null);
    }

    /**
     * Proceeds unless choice mode is on with nothing checked. A given avatar's member joins the
     * selection only when its id is not yet mapped, so it is not added twice; with a null view, as
     * from the move button, only the existing selection is sent.
     */
    private void selectMember(View avatarView) {
        //不是复选模式，或者已有选中的成员
        if (!(choiceMode && selectedMembers.isEmpty())) {

            if(avatarView != null){
                int pos1 = (Integer) avatarView.getTag(R.id.avatar_view);
                int pos2 = (Integer) avatarView.getTag();
                HomeWorkTeamBean team = teams.get(pos1);
                GroupBean member = team.members.get(pos2);

                if (!selectedTeamIds.containsKey(member.memberId)) {
                    selectedMembers.add(member);
                    selectedTeamIds.put(member.memberId, team.teamId);
                }
            }

            startMoveMemberActivity();
        } else {
            ToastUtil.show("没有选中人");
        }
    }

    //退出互动
    private void onRemoveFromInteractionClick() {
        // Removal from here needs choice mode and at least one checked member; removing a single
        // member outside choice mode goes through onDeleteClick.
        if (choiceMode && !selectedMembers.isEmpty()) {
            if (selectedMembers.size() == 1) {
                showRemoveDialog(selectedMembers.get(0).memberId);
            } else {
                // Ids are joined with commas and the trailing comma dropped, e.g. a, b, c give
                // "a,b,c," and then "a,b,c"; applyRemoval splits on the same separator.
                StringBuilder builder = new StringBuilder();
                for (GroupBean member : selectedMembers) {
                    builder.append(member.memberId).append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                showRemoveDialog(builder.toString());
            }
        } else {
            ToastUtil.show("没有选中人");
        }
    }

    private void showRemoveDialog(String target) {
        // The dialog and its listener are built once and reused; each call only replaces the
        // target string, so a confirmation always acts on the latest request.
        if (menuDialog == null) {
            menuDialog = new ActionSheetDialog(this);
            menuDialog.setItems(dialogItems);
            dialogListener = new DialogActionListener();
            menuDialog.setListener(dialogListener);
            menuDialog.setCancelTextColor(getResources().getColor(R.color.theme_color));
            menuDialog.setItemTextColorAt(getResources().getColor(R.color.app_hint_text_color), 0);
            menuDialog.setItemTextColorAt(getResources().getColor(R.color.menu_text_color), 1);
            menuDialog.setItemTextSizeAt(12, 0);
            menuDialog.setItemEnabledAt(false, 0);
        }

        dialogListener.setTarget(target);
        menuDialog.showSheet();
    }

    private void toggleChoiceMode() {
        // The adapter is told the new mode and redrawn at once so the checkboxes appear or
        // disappear.
        choiceMode = !choiceMode;
        teamAdapter.setManageMode(choiceMode);
        teamAdapter.notifyDataSetChanged();

        if (choiceMode) {
            titleActionView.setText(R.string.cancel);
            showMoreChooseLayout();
            // On entering, the action buttons start disabled until the first check in
            // toggleMemberChecked enables them.
            setViewEnabled(removeFromInteractionBtn, false);
            setViewEnabled(moveChooseBtn, false);
        } else {
            titleActionView.setText(R.string.mutil_choice_text);
            hideMoreChooseLayout();
            //清除成员的选中状态
            if (!selectedMembers.isEmpty()) {
                for (GroupBean member : selectedMembers) {
                    for (HomeWorkTeamBean team : teams) {
                        if (!team.members.isEmpty()) {
                            int groupIndex = team.members.indexOf(member);
                            if (groupIndex != -1) {
                                team.members.get(groupIndex).chooseState = 0;
                                break;
                            }
                        }
                    }
                }

                selectedMembers.clear();
                selectedTeamIds.clear();
                setViewEnabled(removeFromInteractionBtn, true);
                setViewEnabled(moveChooseBtn, true);
            }

        }
    }

    // 删除成员
    private void onDeleteClick(View deleteBtn) {
        // Team index under the delete button's id, member index in the plain tag; the removal
        // still waits for confirmation in the dialog.
        int position1 = (Integer) deleteBtn.getTag(R.id.delete_btn);
        int position2 = (Integer) deleteBtn.getTag();
        GroupBean member = teams.get(position1).members.get(position2);
        showRemoveDialog(member.memberId);
    }

    /**
     * True only when every selected member came from one team: for each entry it counts entries
     * with an equal team id and stops once a count reaches the map size. Example: {a→T1, b→T1}
     * gives 2 for size 2, true; {a→T1, b→T2} gives 1 for each, false. An empty map returns false.
     */
    private boolean isSameTeamSelected() {
        boolean isSame = false;

        if (!selectedTeamIds.isEmpty()) {
            for (String memberId : selectedTeamIds.keySet()) {
                String curTeamId = selectedTeamIds.get(memberId);
                int sameTeamCount = 0;
                for (String otherMemberId : selectedTeamIds.keySet()) {
                    String targetTeamId = selectedTeamIds.get(otherMemberId);
                    sameTeamCount += curTeamId.equals(targetTeamId) ? 1 : 0;
                }

                if (sameTeamCount == selectedTeamIds.size()) {
                    isSame = true;
                    break;
                }
            }
        }

        return isSame;
    }

    //移至团队动作
    private void startMoveMemberActivity() {
        // The move screen gets the whole team list, the selected ids and whether they share a
        // team; when they do, the team id read through the first id is the one every selected
        // member shares.
        Intent intent = new Intent(this, HWMoveMemberActivity.class);
        intent.putExtra("homework_id", homeworkId);
        intent.putExtra("teach.homework.team.list", teams);

        ArrayList<String> ids = toIdList(selectedMembers);
        intent.putExtra("com.galsavio.mosoteach.ids", ids);

        boolean isSame = isSameTeamSelected();
        intent.putExtra("same", isSame);
        if (isSame) {
            intent.putExtra("team_id", selectedTeamIds.get(ids.get(0)));
        }

        startActivityForResult(intent, moveMemberRequest);
    }

    private void startMemberChooseActivity() {//团队页面，人员选择，单独加入小组人员
        if (pendingTeamPos != -1) {
            String targetTeamId = teams.get(pendingTeamPos).teamId;

            Intent intent = new Intent(this, MemberChooseActivity.class);
            // collectMemberIds refills teamTitles, so this line has to come before the one that
            // puts teamTitles into the intent.
            intent.putExtra("com.galsavio.mosoteach.list", collectMemberIds());
            intent.putExtra("title.list", teamTitles);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
            intent.putExtra("sync", true);
            intent.putExtra("homework", homeworkId);
            intent.putExtra("team_id", targetTeamId);

            startActivityForResult(intent, memberChooseRequest);
        }
    }

    /**
     * Walks every team's member entries in order and returns their ids, filling teamTitles with
     * one title per id so the two lists line up index for index.
     */
    private ArrayList<String> collectMemberIds() {
        teamTitles.clear();
        ArrayList<String> memberIds = new ArrayList<String>();
        if (!teams.isEmpty()) {
            for (HomeWorkTeamBean team : teams) {
                ArrayList<GroupBean> members = team.members;
                if (!members.isEmpty()) {
                    for (GroupBean member : members) {
                        memberIds.add(member.memberId);
                        teamTitles.add(team.title);
                    }
                }
            }
        }
        return memberIds;
    }

    /**
     * Returns an empty list for null or empty input.
     */
    private ArrayList<String> toIdList(ArrayList<GroupBean> members) {
        ArrayList<String> ids = new ArrayList<String>();
        if (members != null && !members.isEmpty()) {
            for (GroupBean member : members) {
                ids.add(member.memberId);
            }
        }
        return ids;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A move that did not return RESULT_OK clears the selection only outside choice mode;
        // short-circuit evaluation runs clearSelectionIfNotChoosing only in that case. In choice
        // mode the else branch also fails without RESULT_OK, so the checked members stay selected.
        if (moveMemberRequest == requestCode && RESULT_OK != resultCode
                && clearSelectionIfNotChoosing()) {
            // empty
        } else if (RESULT_OK == resultCode) {
            if (memberChooseRequest == requestCode) {
                onMemberChosen(data);
            } else if (moveMemberRequest == requestCode) {
                onMoveResult(data);
            }
        }
    }

    private boolean clearSelectionIfNotChoosing() {
        if (!choiceMode) {
            selectedMembers.clear();
            selectedTeamIds.clear();
            return true;
        }
        return false;
    }

    /**
     * Each returned id is matched against allMembers through indexOf with one reused probe bean
     * holding only that id. Found members go just before the team's last entry, keeping that entry
     * last, as with the blank bean a new team gets in onMoveResult. The header count drops by the
     * number of returned ids, found or not: 3 ids with a count of 5 leave 2.
     */
    private void onMemberChosen(Intent data) {
        ArrayList<String> memberIds = data.getStringArrayListExtra("com.galsavio.mosoteach.list");
        if (memberIds != null && !memberIds.isEmpty()) {
            if (pendingTeamPos != -1) {
                GroupBean group = new GroupBean();

                for (String id : memberIds) {
                    group.memberId = id;
                    int index = allMembers.indexOf(group);
                    if (index != -1) {
                        HomeWorkTeamBean team = teams.get(pendingTeamPos);
                        team.members.add(team.members.size() - 1, allMembers.get(index));
                        team.memberCount++;
                    }
                }

                updateUndistributedCount(-memberIds.size());
                teamAdapter.setItemsAndRefresh(teams);

                pendingTeamPos = -1;
            }
        }
    }

    /**
     * When the returned action is "same", no local move is applied and only the selection is
     * dropped, through toggleChoiceMode when choice mode is on. Otherwise a "title" extra first
     * appends a new team with a single blank entry. Each selected member is then looked up in the
     * team recorded in selectedTeamIds, removed there and inserted before the target team's last
     * entry, with both member counts adjusted.
     */
    private void onMoveResult(Intent data) {
        if ("same".equals(data.getAction())) {
            if (!choiceMode) {
                selectedMembers.clear();
                selectedTeamIds.clear();
            } else {
                toggleChoiceMode();
            }
        } else {
            String targetTeamId = data.getStringExtra("team_id");
            if (data.hasExtra("title")) {
                String title = data.getStringExtra("title");

                // create a new team
                HomeWorkTeamBean newTeam = new HomeWorkTeamBean();
                newTeam.teamId = targetTeamId;
                newTeam.title = title;
                newTeam.teamCount = selectedTeamIds.size();
                newTeam.members = new ArrayList<GroupBean>();

                GroupBean group = new GroupBean();
                newTeam.members.add(group);

                teams.add(newTeam);
            }

            // A bean with only teamId set is the indexOf argument; the same object is reused below
            // with each source team id.
            HomeWorkTeamBean targetTeam = new HomeWorkTeamBean();
            targetTeam.teamId = targetTeamId;
            int targetTeamIndex = teams.indexOf(targetTeam);
            if (targetTeamIndex != -1) {
                GroupBean group = new GroupBean();
                for (String id : selectedTeamIds.keySet()) {
                    targetTeam.teamId = selectedTeamIds.get(id);
                    int sourceTeamIndex = teams.indexOf(targetTeam);
                    if (sourceTeamIndex != -1) {//找到成员原来的小组
                        group.memberId = id;
                        HomeWorkTeamBean sourceTeamBean = teams.get(sourceTeamIndex);
                        ArrayList<GroupBean> sourceMembers = sourceTeamBean.members;
                        int sourceIndex = sourceMembers.indexOf(group);
                        if (sourceIndex != -1) {
                            GroupBean member = sourceMembers.remove(sourceIndex);
                            sourceTeamBean.memberCount--;
                            // The moved bean is unmarked so it is not drawn as checked in its new
                            // team.
                            member.chooseState = 0;
                            HomeWorkTeamBean destTeam = teams.get(targetTeamIndex);
                            ArrayList<GroupBean> targetMembers = destTeam.members;
                            targetMembers.add(targetMembers.size() - 1, member);
                            destTeam.memberCount++;
                        }
                    }
                }

                // In choice mode, toggleChoiceMode then clears the selection, leaves choice mode
                // and calls notifyDataSetChanged.
                if (!choiceMode) {
                    teamAdapter.setItemsAndRefresh(teams);

                    selectedMembers.clear();
                    selectedTeamIds.clear();
                } else {
                    teamAdapter.setItemsSilently(teams);

                    toggleChoiceMode();
                }

            }
        }
    }

    // 未分组人数的更新，减少或者增加
    private void updateUndistributedCount(int delta) {
        // Clamped at zero: a count of 2 with delta -5 gives 0, not -3. setShowAdd gets true only
        // while the count is positive.
        int count = (Integer) headerDescView.getTag();
        count = (count + delta) < 0 ? 0 : count + delta;
        headerDescView.setTag(count);
        headerDescView.setText(getString(R.string.not_distribution_team_count_text, count));

        if (count > 0) {
            teamAdapter.setShowAdd(true);
        } else {
            teamAdapter.setShowAdd(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadTeamList() {
        // Also run by the reload button on the error view.
        new LoadTeamListTask().execute(new Void[0]);
    }

    private class LoadTeamListTask extends BaseAsyncTask {
        /**
         * Kept from doInBackground so the result handler can still read the member list after the
         * team response has become the task result.
         */
        private MemberListParser planResult;

        @Override
        protected void onPostExecute(Object result) {
            handleTeamListResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestTeamList((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        /**
         * Runs in doInBackground. The member list is fetched first and, only on success, cached
         * through the DAO and followed by the team details request, whose response becomes the
         * task result. A failed member request returns that parser itself, which
         * handleTeamListResult tests with instanceof before treating it as team data.
         */
        protected ResponseParser requestTeamList(Void... param) {
            ApiClient client = ApiClient.getInstance();
            planResult = client.listBasicMembers2(clazzCourseId);
            if (planResult.isSuccess()) {
                if (null == teamCache) {
                    teamCache = new ClazzCourseMemberDao(getApplicationContext());
                }
                //缓存所有成员的资料
                teamCache.replaceMembersKeepingName(planResult.getMembers(), clazzCourseId);
                return client.listTeamDetails(homeworkId, classInfo.role);
            }
            return planResult;
        }

        protected void handleTeamListResult(ResponseParser result) {
            dismissDialogs();
            if (result instanceof ManagerTeamListResponse) {
                ManagerTeamListResponse response = (ManagerTeamListResponse) result;
                if (response.isSuccess()) {
                    hideEmptyView();

                    // Refilled here so onMemberChosen can resolve chosen ids to member beans.
                    allMembers.clear();
                    allMembers.addAll(planResult.getMembers());

                    // 未分组的人数：班级人数减去已经在小组里的 人数
                    int notDistributedCount = planResult.getMembers().size()
                            - response.notInCcCount;
                    notDistributedCount = notDistributedCount < 0 ? 0 : notDistributedCount;

                    updateUndistributedCount(notDistributedCount);

                    teams.clear();
                    teams.addAll(response.teams);
                    teamAdapter.setItemsAndRefresh(teams);
                } else {
                    // Result code 1101 only shows its message and keeps the error view hidden;
                    // other failures show the error view when no teams are loaded and pass the
                    // code to handleResultCode.
                    if (response.getResultCode() == 1101) {
                        ToastUtil.showResource(R.string.team_plan_has_been_delete);
                    } else {
                        showEmptyView();
                        handleResultCode(response.getResultCode());
                    }
                }
            } else {
                showEmptyView();
                handleResultCode(result.getResultCode());
            }
        }
    }

    private void removeMember(String memberIds) {
        new RemoveMemberTask(memberIds).execute(new Void[0]);
    }

    private class RemoveMemberTask extends BaseAsyncTask {
        private String memberIds;

        @Override
        protected void onPostExecute(Object result) {
            handleRemoveResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestRemove((Void[]) params);
        }

        public RemoveMemberTask(String memberIds) {
            this.memberIds = memberIds;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected ResponseParser requestRemove(Void... v) {
            ApiClient client = ApiClient.getInstance();
            // 删除小组成员
            ResponseParser resp = client.removeHomeworkTeamMembers(homeworkId, memberIds);

            return resp;
        }

        /**
         * Reads the comma-joined string built in onRemoveFromInteractionClick, and each id is
         * removed from the first team that holds it. removedCount starts at the number of ids and
         * removeFromTeams lowers it for each removed member whose inTeam flag is set, e.g. "a,b,c"
         * with only b flagged leaves 2.
         */
        private void applyRemoval(ResponseParser resp) {
            if (resp.isSuccess()) {
                GroupBean targetMember = new GroupBean();
                //批量
                if (memberIds.contains(",")) {
                    String array[] = memberIds.split(",");
                    removedCount = array.length;

                    for (String id : array) {
                        targetMember.memberId = id;
                        removeFromTeams(targetMember);
                    }
                } else {
                    removedCount = 1;
                    targetMember.memberId = memberIds;
                    removeFromTeams(targetMember);
                }
            }
        }

        private void removeFromTeams(GroupBean targetMember) {
            for (HomeWorkTeamBean team : teams) {
                if (team.members != null && !team.members.isEmpty()) {
                    int index = team.members.indexOf(targetMember);
                    if (index != -1) {
                        GroupBean groupMember = team.members.remove(index);
                        team.memberCount--;

                        if (groupMember.inTeam) {
                            removedCount -= 1;
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Set by applyRemoval, then added to the header count in handleRemoveResult.
         */
        private int removedCount;

        protected void handleRemoveResult(ResponseParser result) {
            dismissDialogs();
            if (result.isSuccess()) {
                applyRemoval(result);
                // After a successful removal, manage mode and choice mode both end and the
                // selection is emptied, whichever path started the removal.
                updateUndistributedCount(removedCount);
                teamAdapter.setManageMode(false);
                teamAdapter.setItemsAndRefresh(teams);
                selectedMembers.clear();
                selectedTeamIds.clear();
                if (choiceMode) {
                    choiceMode = false;
                    titleActionView.setText(R.string.multi_choices_text);
                    hideMoreChooseLayout();
                }
            } else {
                // Codes 1101 and 1102 get their own formatted messages; any other code goes to
                // handleResultCode.
                if (result.getResultCode() == 1101) {
                    showFormattedToast(R.string.interaction_appraise, result.getResultCode());
                } else if (result.getResultCode() == 1102) {
                    showFormattedToast(R.string.interact_end, result.getResultCode());
                } else {
                    handleResultCode(result.getResultCode());
                }
            }
        }

    }

    private class DialogActionListener implements ActionSheetDialog.ActionSheetListener {

        private String target;

        public void setTarget(String target) {
            this.target = target;
        }

        @Override
        public void onSheetItemClick(int index) {
            // The index is compared with string resource ids from dialogItems, not with row
            // positions; only remove_from_interact_and_revert_exp acts, and it also closes the
            // sheet.
            switch (index) {
                case R.string.remove_from_interact_and_revert_exp:

                    removeMember(target);
                    menuDialog.hideSheet();
                    break;
            }
        }

    }

}
