/*
 * Android screen for picking course members to receive a gift or a card, then handing their ids to
 * a gift or card list screen. onCreate binds the views, reads the course and the card flag,
 * registers a receiver for the class-closed broadcast and starts a member-list task. That task's
 * result builds the adapter and then starts a second task that attaches each member's received
 * types. selectedIds holds the shared selection: select-all and the removals reported by the next
 * screen edit it, and updateNextButton shows its size. Outcomes go back to the caller through
 * onActivityResult and finishWithResult, which report has_changed.
 */
package com.galsavio.mosoteach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.GiftChooseMemberAdapter;
import app.api.ApiClient;
import app.response.DetailsResult;
import app.response.CourseMemberListResponse;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.AnswerOption;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.view.SearchView;

import java.util.ArrayList;
import java.util.Iterator;

public class GiftChooseMemberActivity extends MBaseActivity implements
        View.OnClickListener {
    private static final String TAG = "GiftChooseMemberActivity";
    private TextView titleBackView;
    private ImageView searchButton;
    TextView chooseAllButton;
    private ListView memberListView;
    private TextView nextButton;
    private FrameLayout emptyHintLayout;
    GiftChooseMemberAdapter memberAdapter;
    ArrayList<GroupBean> members = new ArrayList<GroupBean>();
    private UserInfo currentUser;
    /**
     * True means the next press of the select-all button selects every member; each press that
     * finds members flips it.
     */
    boolean chooseAll = true;
    private ClazzCourseBean clazzCourse;
    private static final int REQUEST_CODE = 10;
    private ApiClient courseService;
    /**
     * Registered in onCreate for the "action.clazz.closed" action and unregistered in onDestroy.
     */
    private BroadcastReceiver closeReceiver = new GiftChooseMemberCloseReceiver(this);
    /**
     * Ids of the chosen recipients, including the owner entry's id when it is chosen; its size
     * drives the next button label and the "count" extra.
     */
    public ArrayList<String> selectedIds = new ArrayList<String>();
    private AdapterView.OnItemClickListener itemClickListener = new GiftChooseMemberItemClickListener(this);
    private boolean isCard;
    private View errorView;
    /**
     * Set when the next screen reports a change or a close; finishWithResult then returns
     * RESULT_OK with has_changed to the caller.
     */
    private boolean hasChanged;
    private GiftChooseMemberActivity.LoadMembersTask loadMembersTask;
    private GiftChooseMemberActivity.LoadDetailsTask loadDetailsTask;
    /**
     * Entry for the course creator built from clazzCourse, kept outside members and passed to the
     * adapter separately; null when the current user is the creator or after the next screen
     * removes it.
     */
    GroupBean ownerMember;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_choose_member);
        // bindViews must run before loadArguments, which sets text on titleBackView and
        // nextButton; startLoadMembers needs the clazzCourse and courseService that loadArguments
        // sets.
        bindViews();
        loadArguments(savedInstanceState);
        registerCloseReceiver();
        startLoadMembers();
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.gift_choose_member_root_layout);
        titleBackView = (TextView) findViewById(R.id.title_back_id);
        searchButton = (ImageView) findViewById(R.id.search_member_btn_id);
        chooseAllButton = (TextView) findViewById(R.id.member_choose_btn_id);
        memberListView = (ListView) findViewById(R.id.member_list_id);
        nextButton = (TextView) findViewById(R.id.choose_member_next_btn_id);
        emptyHintLayout = (FrameLayout) findViewById(R.id.choose_member_empty_hint_layout);
        errorView = findViewById(R.id.error_view);
        findViewById(R.id.result_error_reload_btn).setOnClickListener(this);
        titleBackView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        chooseAllButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Moves the error view down by the dip_50 dimension and hides it until a load fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) errorView
                .getLayoutParams();
        layoutParams.topMargin = getResources().getDimensionPixelSize(
                R.dimen.dip_50);
        errorView.setLayoutParams(layoutParams);
        setErrorVisible(false);
    }

    private void loadArguments(Bundle savedInstanceState) {
        // On first creation the values come from the launching intent; after re-creation they come
        // from what onSaveInstanceState stored.
        if (savedInstanceState == null) {
            clazzCourse = (ClazzCourseBean) getIntent().getSerializableExtra("clazzCourse");
            isCard = getIntent().getBooleanExtra("isCard", false);
        } else {
            clazzCourse = (ClazzCourseBean) savedInstanceState
                    .getSerializable("clazzCourse");
            isCard = savedInstanceState.getBoolean("isCard");
        }
        courseService = ApiClient.getInstance();
        currentUser = MTApp.getInstance().getUserInfo();
        if (isCard) {
            titleBackView.setText(R.string.choose_receive_card_people_text);
            nextButton.setText(R.string.choose_for_send_card_text);
        } else {
            titleBackView.setText(R.string.choose_receive_gift_people_text);
            nextButton.setText(R.string.choose_for_send_gift_text);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("clazzCourse", clazzCourse);
        // isCard is stored as a boxed Boolean through putSerializable, which getBoolean in
        // loadArguments still reads back.
        outState.putSerializable("isCard", isCard);
        super.onSaveInstanceState(outState);
    }

    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.clazz.closed");
        registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // The search clear and cancel button ids are handled here as well, next to the buttons
        // bound in bindViews.
        switch (v.getId()) {
        case R.id.title_back_id:
            finishWithResult();
            break;
        case R.id.search_member_btn_id:
            showSearch();
            break;
        case R.id.member_choose_btn_id:
            // Clearing selectedIds first keeps select-all from adding duplicate ids. The owner
            // entry is not in members, so select-all leaves its choice as it was.
            if (members != null && members.size() > 0) {
                boolean ownerChosen = ownerMember != null
                        && selectedIds.contains(ownerMember.userId);
                selectedIds.clear();
                if (ownerChosen) {
                    selectedIds.add(ownerMember.userId);
                }
                Iterator<GroupBean> iterator = members.iterator();
                while (iterator.hasNext()) {
                    GroupBean groupBean = iterator.next();
                    // Example with owner chosen and members a, b, c: the first press leaves
                    // selectedIds as owner, a, b, c and marks all three; the second press leaves
                    // only owner and unmarks them.
                    if (chooseAll) {
                        groupBean.selected = true;
                        selectedIds.add(groupBean.userId);
                    } else {
                        groupBean.selected = false;
                    }
                }
                memberAdapter.notifyDataSetChanged();
                if (chooseAll) {
                    chooseAllButton.setText(R.string.not_choose_all_text);
                } else {
                    chooseAllButton.setText(R.string.multi_all_choices_text);
                }
                updateNextButton();
                // The flip comes after the label update, so the label always names what the next
                // press will do.
                chooseAll = !chooseAll;
            }
            break;
        case R.id.choose_member_next_btn_id:
            // The ids, their count, type 0 and the course id go to the card or gift list;
            // REQUEST_CODE routes that screen's answer back to onActivityResult.
            if (selectedIds != null && selectedIds.size() > 0) {
                Intent intent;
                if (isCard) {
                    intent = new Intent(this, GiftCardListActivity.class);
                } else {
                    intent = new Intent(this, GiftListActivity.class);
                }
                intent.putExtra("com.galsavio.mosoteach.ids", selectedIds);
                intent.putExtra("count", selectedIds.size());
                intent.putExtra("type", 0);
                intent.putExtra("com.galsavio.mosoteach.clazzCourseId",
                        clazzCourse.clazzCourseId);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                if (isCard) {
                    ToastUtil.showResource(R.string.choose_for_send_card_text);
                } else {
                    ToastUtil.showResource(R.string.choose_for_send_gift_text);
                }
            }
            break;
        case R.id.search_clear_btn:
            clearSearch();
            break;
        case R.id.search_cancel_btn:
            dismissSearch();
            break;
        case R.id.result_error_reload_btn:
            startLoadMembers();
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // There are three outcomes: a close finishes this screen with hasChanged set; chooseAgain
        // drops the returned ids from the list and the selection; otherwise a result carrying an
        // icon and a summary is forwarded to the caller.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            boolean chooseAgain = data.getBooleanExtra("chooseAgain", false);
            boolean closed = data.getBooleanExtra("action.closed", false);
            if (closed) {
                hasChanged = true;
                finishWithResult();
            } else if (chooseAgain) {
                ArrayList<String> ids = data.getStringArrayListExtra("com.galsavio.mosoteach.ids");
                hasChanged = true;
                removeChosenMembers(ids);
                updateNextButton();
            } else {
                String icon = data.getStringExtra("remoteUrl");
                String summary = data.getStringExtra("summary");
                hasChanged = data.getBooleanExtra("has_changed", false);
                // Only when both icon and summary are non-empty does this screen finish; otherwise
                // it stays open with hasChanged taken from the result.
                if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(summary)) {
                    LogUtil.verbose(getClass().getSimpleName(), "icon =" + icon + ", summary ="
                            + summary);
                    Intent intent = new Intent();
                    intent.putExtra("remoteUrl", icon);
                    intent.putExtra("summary", summary);
                    intent.putExtra("has_changed", hasChanged);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    private void removeChosenMembers(ArrayList<String> ids) {
        if (ids != null && ids.size() > 0) {
            // Walking backward keeps removals from shifting indices still to be visited. For
            // example, members a, b, c with ids b: i=2 keeps c, i=1 removes b, i=0 keeps a,
            // leaving a, c.
            for (int i = members.size() - 1; i >= 0; i--) {
                GroupBean groupBean = members.get(i);
                if (ids.contains(groupBean.userId)) {
                    members.remove(groupBean);
                    selectedIds.remove(groupBean.userId);
                }
            }
            if (ownerMember != null && ids.contains(ownerMember.userId)) {
                selectedIds.remove(ownerMember.userId);
                ownerMember = null;
            }
            // The empty state appears only when both the members and the owner entry are gone;
            // otherwise the adapter's student count is reset to the new members size.
            if (members.size() <= 0 && ownerMember == null) {
                setEmptyState(true);
            } else {
                memberAdapter.setStudentCount(members.size());
                memberAdapter.notifyDataSetChanged();
            }
        }
    }

    private void startLoadMembers() {
        // Any running load is cancelled first, so only the newest task's result is applied.
        cancelMembersTask();
        loadMembersTask = new LoadMembersTask();
        loadMembersTask.execute(new Void[0]);
    }

    /**
     * The reference is cleared in every case, so the next start always builds a fresh task.
     */
    private void cancelMembersTask() {
        if (loadMembersTask != null && !loadMembersTask.isCancelled()
                && (loadMembersTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED)) {
            loadMembersTask.cancel(true);
        }
        loadMembersTask = null;
    }

    /**
     * onPreExecute shows the loading dialog, doInBackground calls listMembers off the main thread
     * and onPostExecute applies the response. The dialog stays open until LoadDetailsTask
     * finishes, or until an empty or failed load dismisses it.
     */
    private class LoadMembersTask extends
            BaseAsyncTask {
        @Override
        protected void onPostExecute(Object result) {
            applyData((CourseMemberListResponse) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData((Void[]) params);
        }

        protected CourseMemberListResponse fetchData(Void... params) {
            return courseService.listMembers(clazzCourse.clazzCourseId);
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected void applyData(CourseMemberListResponse memberListResponse2) {
            // A task cancelled by a newer load or by onDestroy drops its result here.
            if (isCancelled()) {
                return;
            }
            if (memberListResponse2.isSuccess()) {
                setErrorVisible(false);
                members = memberListResponse2.getMembers();
                if (members == null) {
                    members = new ArrayList<GroupBean>();
                }
                // The owner entry is filled from the course's creator fields and flagged
                // isCreator, with a roles list holding 1.
                ownerMember = new GroupBean();
                ownerMember.userId = clazzCourse.createrId;
                ownerMember.fullName = clazzCourse.createrFullName;
                ownerMember.avatarUrl = clazzCourse.avatarUrl;
                ownerMember.extraInfo = "";
                ownerMember.isCreator = true;
                ownerMember.roles = new ArrayList<Integer>();
                ownerMember.roles.add(1);
                // When the current user is the creator, the owner entry is dropped. Otherwise the
                // current user's own entry is searched from the end of members and removed,
                // stopping at the first match.
                if (MTApp.getInstance().getUserInfo().userId
                        .equals(ownerMember.userId)) {
                    ownerMember = null;
                } else {
                    if (members != null && members.size() > 0) {
                        for (int i = members.size() - 1; i >= 0; i--) {
                            GroupBean groupBean = members.get(i);
                            if (MTApp.getInstance().getUserInfo().userId
                                    .equals(groupBean.userId)) {
                                members.remove(groupBean);
                                break;
                            }
                        }
                    }
                }
                // The empty state is used only when there are no members and no owner entry; an
                // owner entry with no members still shows the list.
                if (members == null || members.size() <= 0) {
                    if (ownerMember == null) {
                        dismissDialogs();
                        setEmptyState(true);
                        return;
                    }
                }
                setEmptyState(false);
                // The adapter gets the members, their count as the student count and the owner
                // entry; the details load then starts while the dialog is still showing.
                memberAdapter = new GiftChooseMemberAdapter(
                        GiftChooseMemberActivity.this, members,
                        members.size(), ownerMember);
                memberListView.setAdapter(memberAdapter);
                memberListView.setOnItemClickListener(itemClickListener);
                loadMemberDetails();
            } else {
                // On failure the list is hidden, the error view with its reload button is shown,
                // and the result code goes to handleResultCode.
                dismissDialogs();
                setEmptyState(true);
                setErrorVisible(true);
                handleResultCode(memberListResponse2.getResultCode());
            }
        }
    }

    private void setErrorVisible(boolean visible) {
        if (visible) {
            setViewVisibility(errorView, View.VISIBLE);
        } else {
            setViewVisibility(errorView, View.GONE);
        }
    }

    /**
     * Switches between the list and the empty hint, and enables or disables select-all, search and
     * next together, with matching text color and search icon.
     */
    private void setEmptyState(boolean isempty) {
        if (isempty) {
            memberListView.setVisibility(View.GONE);
            emptyHintLayout.setVisibility(View.VISIBLE);
            setViewEnabled(chooseAllButton, false);
            chooseAllButton.setTextColor(BaseUtils
                    .getAppColor(R.color.bg_white_ffffff50));
            setViewEnabled(searchButton, false);
            searchButton.setImageResource(R.drawable.search_icon_disable);
            setViewEnabled(nextButton, false);
        } else {
            memberListView.setVisibility(View.VISIBLE);
            emptyHintLayout.setVisibility(View.GONE);
            setViewEnabled(chooseAllButton, true);
            chooseAllButton.setTextColor(BaseUtils
                    .getAppColor(R.color.bg_white_ffffff));
            setViewEnabled(searchButton, true);
            searchButton.setImageResource(R.drawable.search_ic_white);
            setViewEnabled(nextButton, true);
        }
    }

    private void loadMemberDetails() {
        cancelDetailsTask();
        loadDetailsTask = new LoadDetailsTask();
        loadDetailsTask.execute(new Void[0]);
    }

    private void cancelDetailsTask() {
        if (loadDetailsTask != null && !loadDetailsTask.isCancelled()
                && loadDetailsTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadDetailsTask.cancel(true);
        }
        loadDetailsTask = null;
    }

    private class LoadDetailsTask extends
            BaseAsyncTask {
        @Override
        protected void onPostExecute(Object result) {
            applyData((DetailsResult) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchData((Void[]) params);
        }

        protected DetailsResult fetchData(Void... params) {
            return courseService
                    .listMemberReceivedTypes(clazzCourse.clazzCourseId);
        }

        /**
         * dismissDialogs runs before the cancel check, so the loading dialog opened by
         * LoadMembersTask closes even when this result is dropped.
         */
        protected void applyData(DetailsResult detailsResult) {
            dismissDialogs();
            if (isCancelled()) {
                return;
            }
            if (detailsResult.isSuccess()) {
                ArrayList<AnswerOption> details = detailsResult.memberDetails;
                // For each detail, a linear scan finds the first member with the same userId and
                // gives it a fresh copy of the received types. The owner entry is not in members,
                // so it never gets them here.
                if (details != null && details.size() > 0 && members != null
                        && members.size() > 0) {
                    for (int i = 0; i < details.size(); i++) {
                        AnswerOption ao = details.get(i);
                        if (ao == null) {
                            continue;
                        }
                        for (GroupBean member : members) {
                            if (ao.userId.equals(member.userId)) {
                                member.receivedTypes = new ArrayList<>();
                                member.receivedTypes.addAll(ao.receivedTypes);
                                break;
                            }
                        }
                    }
                    memberAdapter.notifyDataSetChanged();
                }
            } else {
                // On failure the list stays shown without received types, and the result code goes
                // to handleResultCode.
                handleResultCode(detailsResult.getResultCode());
            }
        }
    }

    private void showSearch() {
        // One SearchView is reused across openings, with its activity, listeners and root layout
        // attached again each time; message 0 is then posted to the handler after 200 ms.
        if (searchView == null) {
            searchView = new SearchView(this);
        }
        searchView.setActivity(this);
        searchView.setTextWatcher(searchListener);
        searchView.setOnItemClickListener(searchItemClickListener);
        searchView.setRootLayout(rootLayout);
        searchView.setOnDismissListener(new GiftChooseMemberDismissListener(this));
        handler.sendEmptyMessageDelayed(0, 200);
    }

    private InputMethodManager inputMethodManager;

    /**
     * The input method manager is fetched once and cached; the keyboard is requested with no
     * flags.
     */
    void showKeyboard(View v) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(v, 0);
    }

    /**
     * Returns false when search was never opened; otherwise it returns the SearchView's own
     * dismiss result.
     */
    private boolean dismissSearch() {
        return searchView == null ? false : searchView.dismiss();
    }

    private void clearSearch() {
        if (searchView != null) {
            searchView.clearText();
        }
    }

    private final int initialMode = 0;
    private Handler handler = new GiftChooseMemberHandler(this);
    SearchView searchView;
    private BaseTextWatcher searchListener = new GiftChooseMemberSearchWatcher(this);
    private AdapterView.OnItemClickListener searchItemClickListener = new GiftChooseMemberSearchItemClickListener(
            this);
    ArrayList<GroupBean> displayedMembers = new ArrayList<GroupBean>();

    @Override
    protected void onDestroy() {
        cancelMembersTask();
        cancelDetailsTask();
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    /**
     * With items selected, the label includes the count, for example 3 formatted into
     * next_choose_gift_text; with none selected, it falls back to the plain prompt.
     */
    final void updateNextButton() {
        if (selectedIds != null && selectedIds.size() > 0) {
            if (isCard) {
                nextButton.setText(getString(R.string.next_choose_card_text,
                        selectedIds.size()));
            } else {
                nextButton.setText(getString(R.string.next_choose_gift_text,
                        selectedIds.size()));
            }
        } else {
            if (isCard) {
                nextButton.setText(R.string.choose_for_send_card_text);
            } else {
                nextButton.setText(R.string.choose_for_send_gift_text);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * A result is set only when hasChanged is true; otherwise the activity finishes with Android's
     * default canceled result.
     */
    private void finishWithResult() {
        if (hasChanged) {
            Intent intent = new Intent();
            intent.putExtra("has_changed", hasChanged);
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
