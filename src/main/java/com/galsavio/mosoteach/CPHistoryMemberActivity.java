/*
 * Shows the members of one past classroom-performance activity, taken from a serialized list whose
 * first entry also gives the title (publisher) and the activity id (summary). Tapping the list
 * footer fetches the course's full member list on a background task, marks those already listed,
 * and opens CPAddStudentActivity for a result. A returned choice opens an inline score picker, and
 * its Done button submits through CPHistoryAddMemberTask; scoring an existing entry goes through
 * CPHistoryUpdateMemberTask instead. Fields such as score, chosenMember and hasChange are not
 * private, so the listener and task classes built with this activity can reach them.
 */
package com.galsavio.mosoteach;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.MemberAdapter;
import app.api.ApiClient;
import app.response.CourseMemberListResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BookInfoBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.view.MyListView;
import com.galsavio.view.mTimePickerView.CPScorePicker;

import java.util.ArrayList;

public class CPHistoryMemberActivity extends MBaseFragmentActivity implements View.OnClickListener {

    private final static String TAG               = "CPHistoryMemberActivity";
    /**
     * Request code for the add-student screen; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private final static int    REQUEST_CHOOSE    = 1;

    /**
     * Score picker overlay, inflated on the first showChoosePoint, then kept inside rootLayout and
     * shown or hidden by visibility.
     */
    private View                choosePointView;
    private RelativeLayout      rootLayout;

    CPScorePicker.ScoreChangeListener scoreChangeListener = new CPHistoryScoreListener(this);
    private CPScorePicker             scorePicker;
    private TextView                  scoreNameView;
    /**
     * Score shown by the picker and sent as text on Done; set to 0 for each new choice and
     * whenever the overlay hides.
     */
    int                               score;

    /**
     * Id and name of the first student returned by the add-student screen, used on the new-member
     * submit path.
     */
    String                            chosenStudentId;
    String                            chosenName;

    private String clazzCourseId;
    private String titleText;
    /**
     * Read from the first entry's summary field and passed as the activity id when a new member's
     * score is submitted.
     */
    String         activityId;
    /** 标题栏中的返回按钮 */
    private TextView           titleBackView;
    public TextView            rightActionView;
    public MyListView          memberListView;
    public ArrayList<BookInfoBean> members         = new ArrayList<BookInfoBean>();
    public LinearLayout        footerView;
    public View                footerLayout;
    public View                bottomLine;
    MemberAdapter              adapter;
    private TextView           deleteButton;
    /**
     * Existing entry scored by Done when hasChosen is false; it is not assigned within this class.
     */
    BookInfoBean               chosenMember;
    
    /** 返回时回传给上一界面，标识是否有改动 */
    public boolean             hasChange           = false;

    /** 选择的成员 */
    public ArrayList<GroupBean> chosenList         = new ArrayList<GroupBean>();
    
    /**
     * Picks which submit path Done takes; set true once a non-empty choice returns from the
     * add-student screen, and not cleared within this class.
     */
    boolean                    hasChosen           = false;

    
    /** 全部成员数据 */
    public ArrayList<GroupBean> allList = new ArrayList<GroupBean>();
    /** 是否已经加载过 */
    boolean              loaded       = false;
    
    /** 获取  全部成员列表数据 */
    public ArrayList<GroupBean> getAllList() {
        return allList;
    }
    
    /**
     * 设置 全部成员列表数据
     * @param allList 全部成员列表
     */
    public void setAllList(ArrayList<GroupBean> allList) {
        this.allList = allList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_history_details_layout);
        initViews();
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        Intent intent = getIntent();
        // The caller must pass a non-empty CPHistoryDatas list, because the lines below read entry
        // 0 with no check.
        members = (ArrayList<BookInfoBean>) intent.getSerializableExtra("CPHistoryDatas");
        clazzCourseId = intent.getStringExtra("com.galsavio.mosoteach.clazzCourseId");

        titleBackView = (TextView) findViewById(R.id.title_back_id);
        titleText = members.get(0).publisher;
        activityId = members.get(0).summary;
        titleBackView.setText(titleText);

        rightActionView = (TextView) findViewById(R.id.title_action_id);
        rightActionView.setText(R.string.cancel);
        // The cancel action starts hidden; pressing it collapses the adapter's expanded row and
        // hides the action again.
        rightActionView.setVisibility(View.GONE);

        rootLayout = (RelativeLayout) findViewById(R.id.cp_history_root);
        deleteButton = (TextView) findViewById(R.id.delete_activity);

        memberListView = (MyListView) findViewById(R.id.member_list);
        bottomLine = findViewById(R.id.member_list_bottom_line);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, and added as a footer before setAdapter, the order older
        // ListView implementations require.
        footerLayout = inflater.inflate(R.layout.cp_history_item_footer_layout, null);
        footerView = (LinearLayout) footerLayout.findViewById(R.id.cp_history_footer);
        footerView.setEnabled(true);//可以加名单
        memberListView.addFooterView(footerLayout);
        footerView.setOnClickListener(this);

        // The adapter wraps the members list itself, so changes to that list appear after
        // refreshAdapter.
        adapter = new MemberAdapter(this, members);
        memberListView.setAdapter(adapter);

        titleBackView.setOnClickListener(this);
        rightActionView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        memberListView.setOnItemClickListener(new CPHistoryMemberClickListener(this));
    }


    @Override
    public void onClick(View view) {
        // One handler serves the title bar, the footer, the delete button and the picker's
        // buttons; the picker ids only arrive after initChoosePointView wires them.
        switch (view.getId()) {
        case R.id.title_back_id:
            finishWithResult();
            break;

        case R.id.title_action_id:
            adapter.closeExpanded();
            rightActionView.setVisibility(View.GONE);
            break;
        case R.id.choose_score_cancle:
            hideChoosePoint();
            break;
        case R.id.choose_score_done:
            // The text is read before hideChoosePoint resets score, so score 3 is sent as "3". It
            // goes to the new-student path when a choice was returned, otherwise to the existing
            // member.
            String scoreText = Integer.toString(score);
            if (hasChosen) {
                submitScore(activityId, chosenStudentId, scoreText);
            } else {
                submitMemberScore(chosenMember, scoreText);
            }
            hideChoosePoint();
            break;
        case R.id.delete_activity:
            showDeleteConfirm();
            break;
        case R.id.cp_history_footer:
            footerView.setEnabled(false);//避免快速连续点击
            new LoadMembersTask().execute(new Object[0]);
            break;

        default:
            break;
        }

    }

    //点击footer加名单 进行查询用于显示，等将查询的结果返回，返回的还是所有的名单，
    //所以需要跟原来的名单进行判断，将已在名单中的标记为选中
    private class LoadMembersTask extends BaseAsyncTask {

        /**
         * Runs on the UI thread with the value from doInBackground, cast to the response type that
         * queryMembers returns.
         */
        @Override
        protected void onPostExecute(Object result) {
            onMembersLoaded((CourseMemberListResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return queryMembers(params);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        protected CourseMemberListResponse queryMembers(Object... params) {
            // Runs off the UI thread and asks for every member of the course whose id came in with
            // the intent.
            return ApiClient.getInstance().listMembers(clazzCourseId);
        }

        protected void onMembersLoaded(CourseMemberListResponse response) {
            // Loading is dismissed and the footer re-enabled first, so the footer works again on
            // every outcome.
            dismissLoading();
            footerView.setEnabled(true);
            if (response.isSuccess()) {
                ArrayList<GroupBean> groupList = response.getMembers();

                if (groupList == null || groupList.isEmpty()) {
                    ToastUtil.showResourceWithDuration(R.string.empty_member, Toast.LENGTH_LONG);
                } else if (members.size() == groupList.size()) {
                    ToastUtil.showResource(R.string.all_been_chosen);
                    footerView.setEnabled(true);//已经全部选完了  从新点到
                } else {
                    setAllList(groupList);
                    // A new list each time drops earlier marks. Each course member whose userId
                    // equals a listed entry's author is flagged selected and alreadyAdded and
                    // added to chosenList, so the picker opens with the current participants
                    // checked.
                    chosenList = new ArrayList<GroupBean>();
                    if (members != null && members.size() > 0) {
                        for (BookInfoBean member : members) {
                            for (GroupBean member2 : groupList) {
                                if (member2.userId.equals(member.author)) {
                                    member2.selected = true;
                                    member2.alreadyAdded = true;
                                    chosenList.add(member2);
                                }
                            }
                        }
                    }
                    openAddStudent();
                }
            } else {
                // A failed response hands its result code to the shared error handling.
                handleErrorCode(response.getResultCode());
            }
        }
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the add-student request is handled; a cancelled picker
        // leaves all state unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHOOSE) {
            
            chosenList.clear();
            // The returned list replaces chosenList, and only its first entry is used, so picking
            // several students scores just the first.
            chosenList = (ArrayList<GroupBean>) data.getSerializableExtra("chooseList");

            if (chosenList != null && chosenList.size() > 0) {
                
                hasChosen = true;
                score = 0;
                chosenName = chosenList.get(0).fullName;
                chosenStudentId = chosenList.get(0).userId;
                
                showChoosePoint();
            }
        }
    }
    
    
    final void showChoosePoint() {
        if (choosePointView == null) {
            choosePointView = BaseUtils
                    .inflateViewWithParent(this, rootLayout, R.layout.cp_history_choose_point_layout);
            initChoosePointView();
        }

        // On later calls the view is already a child and only becomes visible; otherwise it is
        // added, so a single overlay exists.
        if (rootLayout.indexOfChild(choosePointView) != -1) {
            choosePointView.setVisibility(View.VISIBLE);
        } else {
            rootLayout.addView(choosePointView);
        }
        // The picker position is the score plus 10, so the starting score 0 puts it at position
        // 10.
        scorePicker.setScorePosition(score + 10);
        scoreNameView.setText(chosenName);
    }

    private void initChoosePointView() {
        // Clickable, so taps on the overlay are consumed rather than reaching the list beneath it.
        choosePointView.setClickable(true);

        // 留白响应事件以及关闭操作
        choosePointView.findViewById(R.id.choose_score_cancle).setOnClickListener(this);
        choosePointView.findViewById(R.id.choose_score_done).setOnClickListener(this);

        scoreNameView = (TextView) choosePointView.findViewById(R.id.choose_score_name);
        scorePicker = (CPScorePicker) choosePointView.findViewById(R.id.choose_score_view);

        scorePicker.setOnChangerListener(scoreChangeListener);
    }

    public void hideChoosePoint() {
        // 移除积分选择弹出
        if (choosePointView != null && rootLayout.indexOfChild(choosePointView) != -1) {
            // Hidden, not removed, so showChoosePoint can reuse it; score resets even when the
            // overlay was never shown.
            choosePointView.setVisibility(View.GONE);
        }
        score = 0;
    }

    // 点击“返回”按钮
    public void finishWithResult() {
        
        Intent intent = new Intent();
        // The result is always RESULT_OK, and hasChange tells the previous screen whether anything
        // was altered.
        intent.putExtra("hasChange", hasChange);
        setResult(RESULT_OK, intent);
        finish();
        
    }
    
    // 点击添加名单 进入选人界面
    public void openAddStudent() {
 
        Intent it = new Intent(this, CPAddStudentActivity.class);
        it.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
        // Both lists are serialized into the intent; the picker's selection comes back as
        // chooseList in onActivityResult.
        it.putExtra("chooseList", chosenList);
        it.putExtra("allList", allList);
        footerView.setEnabled(true);
        startActivityForResult(it, REQUEST_CHOOSE);
    }

    /** 刷新当前列表 */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    };

    /** 送积分 */
    private void submitScore(String activityId, String studentId, String score) {
        new CPHistoryAddMemberTask(this, activityId, studentId, score).execute(new Object[0]);
    }

    /** 送积分 */
    private void submitMemberScore(BookInfoBean chosenMember, String score) {
        new CPHistoryUpdateMemberTask(this, chosenMember, score).execute(new Object[0]);
    }

    /** 显示删除提示 */
    private void showDeleteConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.cp_history_delete_txt);
        builder.setTitle(R.string.confirm_prompt);

        // Each button's action lives in its own listener class, built with this activity.
        builder.setPositiveButton(R.string.delete_text, new CPHistoryConfirmClickListener(this));

        builder.setNegativeButton(R.string.cancel, new CPHistoryCancelClickListener(this));

        builder.create().show();
    }

    /** 执行删除 */
    void removeMember(String groupId) {
        new CPHistoryDeleteTask(this, groupId).execute(new Object[0]);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first back key-up counts. A visible picker closes first; otherwise the screen
        // finishes with its result, so back never leaves while the overlay is open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (choosePointView != null && choosePointView.getVisibility() != View.GONE) {
                hideChoosePoint();
            } else {
                finishWithResult();
            }

            consumed = true;
        } else {
            consumed = super.onKeyUp(keyCode, event);
        }
        return consumed;
    }
}
