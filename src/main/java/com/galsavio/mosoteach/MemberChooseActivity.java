/*
 * Lets the user pick course members from a list and returns the chosen user ids, either straight
 * to the caller or, in sync mode, after posting them to the server as a team move. Arguments come
 * from the saved state or the intent; the course's members are loaded and then marked or removed
 * against the incoming ids. A header switch chooses whether the adapter shows every member or only
 * `visibleMembers`. Checkbox taps in the main list or in the search popup change each bean's
 * `chooseState` and a running count that turns the action button on or off.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.GroupBean;
import app.adapter.MemberChooseAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.ClazzCourseMemberDao;
import app.util.BaseUtils;
import com.galsavio.view.SearchPopup;

import java.util.ArrayList;

public class MemberChooseActivity extends MBaseActivity implements View.OnClickListener {
    private final int defaultFlag = 0;
    private String courseId;
    private String homeworkId;
    private String teamId;
    ArrayList<GroupBean> members;
    /**
     * The members whose `chooseState` is not 2. Row tags index into this list instead of `members`
     * while the switch is checked.
     */
    private ArrayList<GroupBean> visibleMembers = new ArrayList<GroupBean>();
    private boolean isSync;
    /**
     * The ids passed in by the caller. In non-sync mode, `titleList` must hold the matching title
     * at the same index for each id.
     */
    private ArrayList<String> selectedIds;
    private ArrayList<String> titleList = new ArrayList<String>();
    /**
     * The net number of check minus uncheck events since creation. It is only used to decide
     * whether the action button is enabled.
     */
    private int checkedCount;

    private ToggleButton switchButton;
    private ListView listView;
    private TextView backText;
    private TextView actionText;

    private MemberChooseAdapter memberAdapter;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);


    private ClazzCourseMemberDao memberStore;

    SearchPopup searchPopup;
    /**
     * Row tags index into this list while the search popup is showing.
     */
    ArrayList<GroupBean> searchResults = new ArrayList<GroupBean>();
    private PopupWindow.OnDismissListener dismissListener = new DismissListener(this);
    private BaseTextWatcher searchCallback = new MemberSearchWatcher(
            this);
    private Handler handler = new MemberChooseHandler(this);
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_choose);
        readArguments(savedInstanceState);
        initListView();
        setupTitleBar();
    }

    /**
     * A saved bundle takes priority over the intent extras, so a restored activity reads the keys
     * that onSaveInstanceState wrote. Members are reloaded from the DAO each time, and
     * applySelection runs again after that.
     */
    private void readArguments(Bundle bundle) {
        memberStore = new ClazzCourseMemberDao(this);
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        courseId = bundle.getString("com.galsavio.mosoteach.clazzCourseId");
        members = memberStore.loadMemberSummaries(courseId);
        selectedIds = bundle.getStringArrayList("com.galsavio.mosoteach.list");
        titleList = bundle.getStringArrayList("title.list");
        isSync = bundle.getBoolean("sync", false);
        // The homework and team ids are only read in sync mode, because only the server submission
        // uses them.
        if (isSync) {
            homeworkId = bundle.getString("homework");
            teamId = bundle.getString("team_id");
        }
        applySelection();
    }

    // Choose states: 0 = unselected, 1 = selected, 2 = already in the list
    private void applySelection() {
        if (selectedIds != null && !selectedIds.isEmpty()) {
            // A single probe bean is reused for every id. It carries only `userId`, so `indexOf`
            // finds a match only as far as GroupBean's equality goes by that field.
            GroupBean member = new GroupBean();
            int index = 0;
            for (final String id : selectedIds) {
                member.userId = id;
                final int position = members.indexOf(member);
                // The index is still advanced for unmatched ids so that it stays aligned with
                // `titleList`. For example, ids [a, x, b] where x is absent: b gets
                // `titleList.get(2)`.
                if (position == -1) {
                    index++;
                    continue;
                }
                // In sync mode, members already in the list are removed outright. Otherwise they
                // are kept, marked as state 2 and renamed with the caller's title.
                if (isSync) {
                    members.remove(position);
                } else {
                    final GroupBean bean = members.get(position);
                    bean.chooseState = 2;
                    bean.name = titleList.get(index);
                }
                index++;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The same keys that readArguments looks up. The homework and team ids are only saved in
        // sync mode, mirroring how they are read.
        outState.putString("com.galsavio.mosoteach.clazzCourseId", courseId);
        outState.putStringArrayList("com.galsavio.mosoteach.list", selectedIds);
        outState.putBoolean("sync", isSync);
        outState.putStringArrayList("title.list", titleList);
        if (isSync) {
            outState.putString("homework", homeworkId);
            outState.putString("team_id", teamId);
        }
        super.onSaveInstanceState(outState);
    }


    private void initListView() {
        listView = (ListView) findViewById(R.id.member_choose_list_view);
        // The header has to be added before setAdapter, and createHeaderView assigns switchButton,
        // which the lines below use.
        listView.addHeaderView(createHeaderView());
        memberAdapter = new MemberChooseAdapter(this, members, this);
        listView.setAdapter(memberAdapter);
        if (isSync) {
            // In sync mode, already-listed members were removed, so there is nothing to filter and
            // the switch is hidden. Otherwise, checking it fires the checked-change listener if
            // the state actually changes.
            setViewVisibility(switchButton, View.GONE);
        } else {
            switchButton.setChecked(true);
        }
    }

    private View createHeaderView() {
        final View header = getLayoutInflater().inflate(
                R.layout.member_choose_header_layout, null);
        switchButton = (ToggleButton) header.findViewById(R.id.switch_btn);
        switchButton.setOnCheckedChangeListener(checkedChangeListener);
        header.findViewById(R.id.member_search_btn).setOnClickListener(this);
        return header;
    }

    private void setupTitleBar() {
        backText = (TextView) findViewById(R.id.title_back_id);
        actionText = (TextView) findViewById(R.id.title_action_id);
        backText.setOnClickListener(this);
        actionText.setOnClickListener(this);
        actionText.setText(R.string.complete_text);
        backText.setText(R.string.add_member_text);
        // The action button starts disabled and is enabled by onMemberChecked once `checkedCount`
        // goes above zero.
        setViewEnabled(actionText, false);
    }

    /**
     * Rebuilds `visibleMembers` from `members`, leaving out state-2 beans, and shows it. With no
     * members at all, nothing is cleared or refreshed.
     */
    final void refreshVisibleMembers() {
        if (!members.isEmpty()) {
            visibleMembers.clear();
            for (GroupBean member : members) {
                if (2 != member.chooseState) {
                    visibleMembers.add(member);
                }
            }
            memberAdapter.setItemsAndRefresh(visibleMembers);
        }
    }

    /**
     * Copies each visible bean's `chooseState` back onto its equal bean in `members`, then shows
     * the full list. If `visibleMembers` is empty, the full list is shown unchanged.
     */
    final void syncSelectionsToMembers() {
        if (!members.isEmpty()) {
            if (visibleMembers.isEmpty()) {
                memberAdapter.setItemsAndRefresh(members);
            } else {
                for (final GroupBean vm : visibleMembers) {
                    final int position = members.indexOf(vm);
                    if (position != -1) {
                        members.get(position).chooseState = vm.chooseState;
                    }
                }
                memberAdapter.setItemsAndRefresh(members);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:
                confirmSelection();
                break;
            // A tap on the row toggles its checkbox only when the box is enabled, then takes the
            // same path as a direct checkbox tap.
            case R.id.item_root_view:
                final CheckBox cb = (CheckBox) v.findViewById(R.id.check_btn);
                if (cb.isEnabled()) {
                    cb.setChecked(!cb.isChecked());
                    onMemberChecked(cb);
                }
                break;
            case R.id.check_btn:
                onMemberChecked((CheckBox) v);
                break;
            case R.id.member_search_btn:
                showSearchPopup();
                break;
            case R.id.search_clear_btn:
                clearSearch();
                break;
            case R.id.search_cancel_btn:
                hideSearchPopup();
                break;
        }
    }

    /**
     * The checkbox tag is an index into whichever list is on screen. That is `searchResults` while
     * the popup shows, otherwise `visibleMembers` or `members` depending on the switch. For
     * example, checking two boxes and unchecking one leaves the count at 1, so the button stays
     * enabled.
     */
    private void onMemberChecked(final CheckBox cb) {
        final boolean checked = cb.isChecked();
        final int tag = (Integer) cb.getTag();
        if (checked) {
            checkedCount++;
        } else {
            checkedCount--;
        }
        if (checkedCount > 0) {
            setViewEnabled(actionText, true);
            actionText.setTextColor(BaseUtils.getAppColor(R.color.bg_white_ffffff));
        } else {
            setViewEnabled(actionText, false);
            actionText.setTextColor(BaseUtils.getAppColor(R.color.hint_text_color));
        }
        if (searchPopup != null && searchPopup.isShowing()) {
            final ArrayList<GroupBean> results = searchResults;
            results.get(tag).chooseState = checked ? 1 : 0;
            searchPopup.updateResults(results);
        } else {
            final ArrayList<GroupBean> targetList = switchButton.isChecked() ? visibleMembers : members;
            targetList.get(tag).chooseState = checked ? 1 : 0;
            memberAdapter.setItemsAndRefresh(targetList);
        }
    }

    private void confirmSelection() {
        // Only the list chosen by the switch is scanned. If it is empty, the activity closes
        // without setting a result.
        final ArrayList<GroupBean> targetList = switchButton.isChecked() ? visibleMembers : members;
        if (targetList.isEmpty()) {
            finish();
        } else {
            final StringBuilder selectedStr = new StringBuilder();
            // A fresh local list that shadows the field. It collects `userId` values, while the
            // CSV string collects the beans' `id` values.
            final ArrayList<String> selectedIds = new ArrayList<String>();
            for (final GroupBean member : targetList) {
                if (1 == member.chooseState) {
                    selectedIds.add(member.userId);
                    selectedStr.append(member.id);
                    selectedStr.append(",");
                }
            }
            if (isSync) {
                // Strips the trailing comma, so ids 3 and 7 give "3,7" rather than "3,7,". An
                // empty selection stays "".
                if (selectedStr.length() > 0) {
                    selectedStr.deleteCharAt(selectedStr.length() - 1);
                }
                submitMembers(selectedStr.toString(), selectedIds);
            } else {
                final Intent intent = new Intent();
                intent.putExtra("com.galsavio.mosoteach.list", selectedIds);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private void showSearchPopup() {
        // The popup is created once and reused. Its listeners and watcher are reattached on every
        // show.
        if (searchPopup == null) {
            searchPopup = new SearchPopup(this);
        }
        searchPopup.setOnClickListener(this);
        searchPopup.setOnDismissListener(dismissListener);
        searchPopup.setSearchWatcher(searchCallback);
        searchPopup.show(getWindow().getDecorView());
        // Posts message `defaultFlag` (0) to the handler 200 ms after the popup is shown.
        handler.sendEmptyMessageDelayed(defaultFlag, 200);
    }

    /**
     * Returns false if the popup was never created, otherwise whatever the popup's dismiss
     * reports.
     */
    private boolean hideSearchPopup() {
        if (searchPopup == null) {
            return false;
        }
        return searchPopup.dismiss();
    }

    private void clearSearch() {
        if (searchPopup != null) {
            searchPopup.clearInput();
        }
    }

    /**
     * Copies the `chooseState` of each search result onto the equal bean in the list chosen by the
     * switch, then refreshes. Nothing happens if either list is empty.
     */
    final void applySearchResults() {
        final ArrayList<GroupBean> targetList = switchButton.isChecked() ? visibleMembers : members;
        if (!searchResults.isEmpty() && !targetList.isEmpty()) {
            for (final GroupBean sr : searchResults) {
                final int position = targetList.indexOf(sr);
                if (position != -1) {
                    targetList.get(position).chooseState = sr.chooseState;
                }
            }
            memberAdapter.setItemsAndRefresh(targetList);
        }
    }

    private void submitMembers(String result, ArrayList<String> selectedIds) {
        new SubmitMembersTask(result, selectedIds).execute();
    }

    /**
     * Sends the comma-separated member ids, together with the homework and team ids, to the
     * server. The dialog is shown before the call and dismissed after it. On success, the caller
     * receives the user ids through the same extra key as the non-sync path.
     */
    private class SubmitMembersTask extends BaseAsyncTask<Void, Void, ResponseParser> {
        private String csv;
        private ArrayList<String> selectedIds;

        public SubmitMembersTask(String csv, ArrayList<String> selectedIds) {
            this.csv = csv;
            this.selectedIds = selectedIds;
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected ResponseParser doInBackground(Void... params) {
            final ApiClient api = ApiClient.getInstance();
            return api.moveTeamMember(homeworkId, csv, teamId);
        }

        @Override
        protected void onPostExecute(ResponseParser rp) {
            dismissDialogs();
            if (rp.isSuccess()) {
                final Intent intent = new Intent();
                intent.putExtra("com.galsavio.mosoteach.list", selectedIds);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (rp.getResultCode() == 1101) {
                showFormattedToast(R.string.interaction_appraise, rp.getResultCode());
            } else if (rp.getResultCode() == 1102) {
                showFormattedToast(R.string.interact_end, rp.getResultCode());
            } else if (rp.getResultCode() == 1103) {
                showFormattedToast(R.string.interact_delete, rp.getResultCode());
            } else {
                handleResultCode(rp.getResultCode());
            }
        }
    }

    /**
     * The InputMethodManager is fetched lazily and cached. The hide variant below shares the same
     * field.
     */
    private void showKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.showSoftInput(view, 0);
    }

    private boolean hideKeyboard(View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Returns the manager's result for the hide request, made against the given view's window
        // token.
        return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
