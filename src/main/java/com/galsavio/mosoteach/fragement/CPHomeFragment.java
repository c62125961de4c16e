/*
 * Runs the class-performance home screen inside CPShakeActivity, where chosen course members
 * appear in a grid, get scores and are then submitted together under a title. The fragment keeps
 * no member list of its own: it reads and changes activity.allMembers and the activity's
 * picked-member list, and notifyMemberChange works out grid columns, hint text and button states
 * again after each change. When the view is created, two background tasks start: one loads the
 * course members and one calls listRandomMembers, whose result marks the activity ready. A score
 * below -10 means a member is not yet scored. Completing asks for confirmation while such members
 * remain, posts the JSON from buildSubmitJson, adds the scores to each member's totals and
 * finishes the activity.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.TextLimitWatcher;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.CPHistoryActivity;
import com.galsavio.mosoteach.CPShakeActivity;
import com.galsavio.mosoteach.R;

import app.adapter.CpMemberAdapter;
import app.api.ApiClient;
import app.response.MemberAvatarListResponse;
import app.response.CourseMemberListResponse;
import app.response.SuccessCountParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back and action views and the three buttons, and is also
 * handed to CpMemberAdapter; onClick dispatches on the view id, including the member delete id.
 */
public class CPHomeFragment extends Fragment implements View.OnClickListener
{
    private static final String TAG = "CPHomeFragment";

    /**
     * Session title; its trimmed text becomes the submitted title, and together with an empty
     * member list it decides whether back can leave without a prompt.
     */
    EditText titleEdit;

    private View rootView;

    /**
     * Host activity, set in onAttach and cleared in onDetach; most methods dereference it, so they
     * must not run after detach.
     */
    CPShakeActivity activity;

    private TextView hintText;

    private TextView countText;

    private GridView gridView;

    private TextView randomButton;

    private TextView manualButton;

    private TextView completeButton;

    private SubmitConfirmListener completeListener;

    private CpMemberAdapter memberAdapter;

    private InputMethodManager inputMethodManager;

    private RemoveMemberListener removeMemberListener;

    private FinishActivityListener backListener;

    /**
     * Scored state keyed by user id and consumed by LoadMembersTask: matching entries are restored
     * onto the loaded members, leftovers are reported as quit, and then the map is dropped.
     */
    private HashMap<String, GroupBean> quitMembers;

    private int screenWidth;

    private int maxItemWidth;

    /**
     * Column count last applied to the grid; it starts at 0 and lets updateColumns skip work once
     * three columns are set.
     */
    private int columnCount;

    /**
     * Title length limit, used both by the initial counter text and by TextLimitWatcher.
     */
    private final int maxLength = 20;

    /**
     * Built once by getScoreHintSpan, so the same styled text is appended on every hint update.
     */
    private SpannableString scoreHintSpan;

    private ApiClient service;

    /**
     * Set by startMemberLoad and cleared by handleMembersResult or cancelMemberLoad.
     */
    private LoadMembersTask loadMembersTask;

    /**
     * Set by startLoadClassInfoTask and cleared only by cancelLoadClassInfoTask.
     */
    private LoadClassInfoTask loadClassInfoTask;

    public CPHomeFragment() {

    }

    public static CPHomeFragment newInstance() {
        return new CPHomeFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.debug(TAG, "onAttach()");
        super.onAttach(activity);
        // The cast requires the host to be a CPShakeActivity; any other host throws
        // ClassCastException here.
        this.activity = (CPShakeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        service = ApiClient.getInstance();
        rootView = inflater.inflate(R.layout.classes_performance_home_layout, container, false);
        TextView backView = (TextView) rootView.findViewById(R.id.title_back_id);
        titleEdit = (EditText) rootView.findViewById(R.id.cp_home_subject_id);
        countText = (TextView) rootView.findViewById(R.id.cp_home_count_id);
        hintText = (TextView) rootView.findViewById(R.id.cp_home_hint_id);
        ImageView emptyHint = (ImageView) rootView.findViewById(R.id.cp_home_emptyHint_id);
        gridView = (GridView) rootView.findViewById(R.id.cp_home_gridView_id);
        gridView.setEmptyView(emptyHint);
        gridView.setOnItemClickListener(itemClickListener);

        randomButton = (TextView) rootView.findViewById(R.id.cp_home_randomBtn_id);
        manualButton = (TextView) rootView.findViewById(R.id.cp_home_manualBtn_id);
        completeButton = (TextView) rootView.findViewById(R.id.cp_home_completeBtn_id);
        completeButton.setOnClickListener(this);

        randomButton.setOnClickListener(this);
        manualButton.setOnClickListener(this);

        // The adapter shares activity.allMembers by reference, so each change to that list must be
        // followed by notifyMemberChange or notifyDataSetChanged.
        memberAdapter = new CpMemberAdapter(activity, activity.allMembers, this);
        gridView.setAdapter(memberAdapter);
        backView.setOnClickListener(this);
        backView.setText(R.string.shake_member_text);
        countText.setText(getString(R.string.input_text_length, maxLength));
        // Lets spans in the text that updateHint appends take taps.
        hintText.setMovementMethod(LinkMovementMethod.getInstance());
        titleEdit.addTextChangedListener(new TextLimitWatcher(countText, maxLength));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
        // Both loads run at the same time and their completion order is not fixed.
        startMemberLoad();
        startLoadClassInfoTask();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG, "onDestroy()");
        super.onDestroy();
        // Cancels only those load tasks that have not finished yet.
        cancelMemberLoad();
        cancelLoadClassInfoTask();
    }

    @Override
    public void onDetach() {
        LogUtil.debug(TAG, "onDetach()");
        super.onDetach();
        // From here on activity is null; detaching the adapter and the item listener removes the
        // grid's references to this fragment's objects.
        activity = null;
        gridView.setAdapter(null);
        gridView.setOnItemClickListener(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
        case R.id.title_back_id:
            // handleBackPressed returns false only when there is no title, no member and no
            // keyboard to close, and then the activity closes directly.
            if (!handleBackPressed()) {
                activity.finish();
            }
            break;

        case R.id.title_action_id:
            Intent intent = new Intent(activity, CPHistoryActivity.class);
            intent.putExtra("com.galsavio.mosoteach.clazzCourseId", activity.clazzCourseId);
            startActivity(intent);
            break;

        case R.id.cp_home_randomBtn_id:
            chooseRandomMember();
            break;

        case R.id.cp_home_completeBtn_id:
            onCompleteClick();
            break;

        case R.id.cp_home_manualBtn_id:
            activity.showManual();
            break;

        // Delete views carry an Integer tag, which showDeleteMemberDialog reads as an index into
        // activity.allMembers.
        case R.id.cpMember_del_id:
            hideKeyboard(titleEdit);
            showDeleteMemberDialog(view);
            break;
        default:
            break;
        }
    }

    /**
     * Takes the member off the grid and resets it to the unscored state (score -20, not scored, no
     * choose type), so it starts clean if it is added again.
     */
    private void removeMember(GroupBean member) {
        if (member == null) {
            return;
        }
        activity.allMembers.remove(member);
        member.score = -20;
        member.scored = false;
        member.chooseType = null;
        notifyMemberChange();
        if (activity.allMembers.isEmpty()) {
            disableCompleteButton();

        } else {
            // After a removal the complete button stays enabled only while some remaining member
            // has a score of -10 or higher.
            boolean hasScored = false;
            for (GroupBean gb : activity.allMembers) {
                if (gb.score >= -10) {
                    hasScored = true;
                    break;
                }
            }
            if (!hasScored) {
                disableCompleteButton();
            }
        }
    }

    /**
     * The view's tag must be an Integer within the bounds of activity.allMembers, or the unboxing
     * or get throws. One listener instance is reused and remembers only the last member offered.
     */
    private void showDeleteMemberDialog(View v) {
        int index = (Integer) v.getTag();
        GroupBean member = activity.allMembers.get(index);
        if (removeMemberListener == null) {
            removeMemberListener = new RemoveMemberListener();
        }
        removeMemberListener.setMember(member);

        activity.showNegativeDialog(R.array.cp_del_member, removeMemberListener);
    }

    /**
     * Returns true when the press was consumed: either an open keyboard was hidden, or there is
     * unsaved input and the give-up dialog was shown. Example: with the keyboard closed, a title
     * of only spaces and no members, it returns false.
     */
    public boolean handleBackPressed() {
        boolean handled = true;
        boolean hide = hideKeyboard(titleEdit);
        if (!hide) {
            if (TextUtils.isEmpty(titleEdit.getText().toString().trim()) && activity.allMembers.isEmpty()) {
                handled = false;
            } else {
                showGiveUpDialog();
            }
        }
        return handled;
    }

    private void showGiveUpDialog() {
        if (backListener == null) {
            backListener = new FinishActivityListener();
        }
        activity.showNegativeDialog(R.array.cp_back_give_up_array, backListener);
    }

    /**
     * Returns what hideSoftInputFromWindow reports, so true means a keyboard was visible and has
     * been closed; it returns false when the service or the edit text is null.
     */
    boolean hideKeyboard(EditText editText) {
        boolean hide = false;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null && editText != null) {
            hide = inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        return hide;
    }

    private AdapterView.OnItemClickListener itemClickListener = new CPHomeItemClickListener(this);

    /**
     * Example: with 3 picked and 3 on the grid, the all-chosen toast appears instead of the random
     * picker; 0 and 0 gives the same toast.
     */
    private void chooseRandomMember() {
        // The size of the list returned by getPickedMembers() is compared with the member count.
        // A null result counts as zero.
        int chosenCount = activity.getPickedMembers() != null ? activity.getPickedMembers().size() : 0;
        if (chosenCount == activity.allMembers.size()) {
            ToastUtil.showResource(R.string.all_been_chosen);
        } else {
            activity.showRandom();
        }
    }

    /**
     * Builds the request body and leaves out the members array when the list is empty. With isSave
     * false, any score below -10, such as the unscored -20, is sent as 0, while -10 and above pass
     * through. With isSave true, the raw score and the full name are sent. Returns null if
     * building the JSON throws.
     */
    private String buildSubmitJson(boolean isSave) {
        String json = null;
        try {
            JSONObject root = new JSONObject();
            root.put("clazz_course_id", activity.clazzCourseId);
            root.put("dpr", BaseUtils.getDensity(activity.getApplicationContext()));
            root.put("title", titleEdit.getText().toString().trim());
            root.put("type", "CHOOSE");

            if (activity.allMembers != null && !activity.allMembers.isEmpty()) {
                JSONArray array = new JSONArray();
                for (GroupBean gb : activity.allMembers) {
                    JSONObject obj = new JSONObject();
                    obj.put("user_id", gb.userId);
                    obj.put("chosen_type", gb.chooseType);
                    if (isSave) {
                        obj.put("full_name", gb.fullName);
                        obj.put("score", gb.score);
                    } else {
                        obj.put("score", gb.score < -10 ? 0 : gb.score);
                    }
                    array.put(obj);
                }
                root.put("members", array);
            }
            json = root.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The first four characters of cp_unified_score get a CPHomeSpan and a 16 dip size, so the
     * string must be at least four characters long or setSpan throws.
     */
    private SpannableString getScoreHintSpan() {
        if (scoreHintSpan == null) {
            scoreHintSpan = new SpannableString(getString(R.string.cp_unified_score));

            scoreHintSpan.setSpan(new CPHomeSpan(this), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreHintSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return scoreHintSpan;
    }

    private void startMemberLoad() {
        loadMembersTask = new LoadMembersTask();
        loadMembersTask.execute();
    }

    /**
     * Cancels the task only if it is neither cancelled nor finished, but clears the field in every
     * case.
     */
    private void cancelMemberLoad() {
        if (loadMembersTask != null && !loadMembersTask.isCancelled()
                && loadMembersTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadMembersTask.cancel(true);
        }
        loadMembersTask = null;
    }

    /**
     * Single refresh point after allMembers changes: columns, then hint and complete button, then
     * the random and manual buttons, then the adapter. Random and manual are disabled only when
     * the picked list exists and is empty; a null picked list enables them.
     */
    public void notifyMemberChange() {
        LogUtil.verbose(TAG, "this is notifyMemberChange");
        updateColumns(activity.allMembers.size());
        updateHint();

        if (activity.getPickedMembers() != null && activity.getPickedMembers().size() <= 0) {
            disableButtons();
        } else {
            enableButtons();
        }

        memberAdapter.notifyDataSetChanged();
    }

    // The grid layout only changes while there are at most three columns.
    private void updateColumns(int memberCount) {
        // With three columns already set and three or more members, nothing changes; fewer
        // members, or fewer than three columns set, leads to a new layout.
        if (memberCount > 2 && columnCount > 2) {
            return;
        }
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (maxItemWidth == 0) {
            maxItemWidth = getDimensionPixelSize(R.dimen.dip_140);
        }

        int itemWidth;
        int columnWidth;
        // With 0, 1 or 2 members, the column count equals the member count; one member gets the
        // full screen width as column width, and two get half each.
        if (memberCount < 3) {
            columnCount = memberCount;
            itemWidth = maxItemWidth;
            columnWidth = memberCount < 2 ? screenWidth : screenWidth / 2;
        } else {
            columnWidth = screenWidth / 3;
            columnCount = 3;
            int offset = getDimensionPixelSize(R.dimen.dip_20);
            // Example: on a 1080 px screen with a 60 px offset, (1080 - 120) / 3 gives 320 px per
            // avatar, then capped at maxItemWidth; the column width stays 1080 / 3 = 360.
            itemWidth = (screenWidth - offset * 2) / columnCount;
            if (itemWidth > maxItemWidth) {
                itemWidth = maxItemWidth;
            }
        }
        memberAdapter.setAvatarSize(itemWidth);
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
    }

    private int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    /**
     * Picks the hint and the complete-button state from the member count and how many members
     * score -10 or more. Example: scores -20, 5, -10 and -20 give scoredCount 2, enable complete,
     * and format cp_score_hint with 4 and 2.
     */
    public void updateHint() {
        int memberCount = activity.allMembers.size();
        if (memberCount < 1) {
            hintText.setText(R.string.cp_select_hint);
            disableCompleteButton();
        } else if (memberCount == 1) {
            GroupBean gb = activity.allMembers.get(0);
            if (gb.score >= -10) {
                enableCompleteButton();
                hintText.setText(R.string.cp_only_score_hint);
            } else {
                hintText.setText(R.string.cp_only_scoreing_hint);
                disableCompleteButton();
            }
            memberAdapter.notifyDataSetChanged();
        } else {
            int scoredCount = 0;
            for (GroupBean gb : activity.allMembers) {
                if (gb.score >= -10) {
                    scoredCount++;
                }
            }
            if (scoredCount > 0) {
                enableCompleteButton();
                hintText.setText(getString(R.string.cp_score_hint, memberCount, scoredCount));
            } else {
                disableCompleteButton();
                hintText.setText(getString(R.string.cp_scoreing_hint, memberCount));
            }
            // Only the hints for several members get the score span appended.
            hintText.append(getScoreHintSpan());
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the members still below -10; if any remain, the user confirms through a dialog
     * formatted with that count, using the singular array for exactly one. Either way, the title
     * is checked for characters that are invalid in XML before submitting.
     */
    private void onCompleteClick() {
        int unscore = 0;
        for (GroupBean gb : activity.allMembers) {
            if (gb.score < -10) {
                unscore++;
            }
        }
        if (unscore > 0) {
            if (completeListener == null) {
                completeListener = new SubmitConfirmListener();
            }
            if (unscore == 1) {
                activity.showFormattedDialog(R.array.cp_complete_grade_array_one, String.valueOf(unscore),
                        completeListener);
            } else {
                activity.showFormattedDialog(R.array.cp_complete_grade_array, String.valueOf(unscore), completeListener);
            }

        } else if (BaseUtils.hasInvalidXmlChar(titleEdit.getText().toString())) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            submitPerformance();
        }
    }

    /**
     * Fetches the course's members in the background and, after the post-execute step, makes them
     * the activity's picked list.
     */
    private class LoadMembersTask extends BaseAsyncTask
    {

        @Override
        protected Object doInBackground(Object... params) {
            return fetchMembers(params);
        }

        protected CourseMemberListResponse fetchMembers(Object... params) {
            return service.listMembersOnCrPerform(activity.clazzCourseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleMembersResult((CourseMemberListResponse) result);
        }

        /**
         * An empty list only shows a toast and leaves the buttons unchanged. Otherwise, each
         * quitMembers entry that shares a user id with a loaded member has its choose type and
         * score copied onto that loaded object, which is then added to allMembers.
         */
        protected void handleMembersResult(CourseMemberListResponse response) {
            if (response.isSuccess()) {
                ArrayList<GroupBean> members = response.getMembers();
                if (members == null || members.isEmpty()) {
                    ToastUtil.showResourceWithDuration(R.string.empty_member, Toast.LENGTH_LONG);
                } else {
                    enableButtons();

                    activity.setPickedMembers(members);
                    if (quitMembers != null && !quitMembers.isEmpty()) {
                        for (GroupBean gb : members) {
                            GroupBean quit = quitMembers.remove(gb.userId);
                            if (quit != null) {
                                gb.chooseType = quit.chooseType;
                                gb.score = quit.score;
                                gb.scored = quit.scored;
                                activity.allMembers.add(gb);
                            }
                        }
                        // Entries still in the map did not come back in the load; the toast names
                        // the first one the map iterates, adding the count when there are several,
                        // and then the map is cleared and released.
                        int quitCount = quitMembers.size();
                        if (quitCount > 0) {
                            Map.Entry<String, GroupBean> entry = quitMembers.entrySet().iterator().next();
                            if (quitCount == 1) {
                                ToastUtil.showWithDuration(
                                        getString(R.string.cp_member_quit, entry.getValue().fullName), Toast.LENGTH_SHORT);
                            } else if (quitCount > 1) {
                                ToastUtil.showWithDuration(getString(R.string.cp_multiple_member_quit,
                                        entry.getValue().fullName, quitCount), Toast.LENGTH_LONG);
                            }
                            quitMembers.clear();
                            quitMembers = null;
                        }
                        // The grid refresh happens only in this restore branch; without quit
                        // entries, allMembers is not changed here.
                        notifyMemberChange();
                    }
                }
            } else {
                activity.handleErrorCode(response.getResultCode());
            }
            // Clearing the field makes a later cancelMemberLoad do nothing.
            loadMembersTask = null;
        }
    }

    /**
     * Removes whichever member was set last, whatever button index arrives, and then forgets it;
     * removeMember ignores null, so a repeated call does nothing.
     */
    private class RemoveMemberListener implements DialogInterface.OnClickListener
    {
        private GroupBean member;

        public void setMember(GroupBean member) {
            this.member = member;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            removeMember(member);
            member = null;
        }
    }

    /**
     * Closes the activity and discards the title and scores for any button routed to this
     * listener.
     */
    private class FinishActivityListener implements DialogInterface.OnClickListener
    {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    // Shows the length counter only while the visible window is shorter than the screen.
    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        /**
         * Screen height in pixels, read once on the first layout pass.
         */
        private int maxHeight;

        private Rect visibleFrame;

        @Override
        public void onGlobalLayout() {
            if (maxHeight < 1) {
                maxHeight = getResources().getDisplayMetrics().heightPixels;
            }
            if (visibleFrame == null) {
                visibleFrame = new Rect();
            } else {
                visibleFrame.setEmpty();
            }
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            // With the soft keyboard open, the visible frame ends above the screen bottom (for
            // example bottom 1200 against height 1920), so the counter is shown.
            if (maxHeight > visibleFrame.bottom) {
                countText.setVisibility(View.VISIBLE);
            } else {
                countText.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void enableRandomButton() {
        if (!randomButton.isEnabled()) {
            randomButton.setEnabled(true);
            randomButton.setTextColor(0xff8fc31f);
            randomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.random, 0, 0, 0);
        }
    }

    /**
     * Each button is restyled only when its state changes, so repeated calls leave it as it is.
     */
    private void enableButtons() {
        if (!randomButton.isEnabled()) {
            randomButton.setEnabled(true);
            randomButton.setTextColor(0xff8fc31f);
            randomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.random, 0, 0, 0);
        }
        if (!manualButton.isEnabled()) {
            manualButton.setEnabled(true);
            manualButton.setTextColor(0xFFff9900);
            manualButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mental, 0, 0, 0);
        }
    }

    private void disableRandomButton() {
        if (randomButton.isEnabled()) {
            randomButton.setEnabled(false);
            randomButton.setTextColor(0xff969696);
            randomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.random_disable, 0, 0, 0);
        }
    }

    private void disableButtons() {
        if (randomButton.isEnabled()) {
            randomButton.setEnabled(false);
            randomButton.setTextColor(0xff969696);
            randomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.random_disable, 0, 0, 0);
        }
        if (manualButton.isEnabled()) {
            manualButton.setEnabled(false);
            manualButton.setTextColor(0xff969696);
            manualButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mental_disable, 0, 0, 0);
        }
    }

    private void enableCompleteButton() {
        completeButton.setEnabled(true);
        completeButton.setBackgroundResource(R.drawable.submit);
    }

    private void disableCompleteButton() {
        completeButton.setEnabled(false);
        completeButton.setBackgroundResource(R.drawable.submit_disable);
    }

    /**
     * Runs when the unscored-member dialog is confirmed; it repeats the title check because that
     * path bypasses the check in onCompleteClick.
     */
    private class SubmitConfirmListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (BaseUtils.hasInvalidXmlChar(titleEdit.getText().toString())) {
                ToastUtil.showResource(R.string.work_title_no_emoji);
            } else {
                submitPerformance();
            }
        }
    }

    /**
     * The loading indicator stays up until handleSubmitResult dismisses it.
     */
    private void submitPerformance() {
        activity.showLoading();
        new SubmitPerformanceTask().execute();
    }

    private class SubmitPerformanceTask extends BaseAsyncTask
    {
        @Override
        protected Object doInBackground(Object... params) {
            return postPerformance(params);
        }

        /**
         * Unscored members are sent with score 0 because isSave is false; if building the JSON
         * failed, null goes to saveCrPerform.
         */
        protected SuccessCountParser postPerformance(Object... params) {
            String json = buildSubmitJson(false);
            return service.saveCrPerform(json);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleSubmitResult((SuccessCountParser) result);
        }

        /**
         * On success, each member's sent score (0 when unscored) is added to totalScore and its
         * perform count goes up, then it is reset to unscored; the list and the title are cleared,
         * and the activity finishes. Example: 5 members with successMemberCount 3 gives count 2,
         * shown with 3; 0 successes shows the failure toast and sets no result.
         */
        protected void handleSubmitResult(SuccessCountParser response) {
            activity.dismissLoading();
            if (response.isSuccess()) {
                for (GroupBean gb : activity.allMembers) {
                    gb.totalScore += gb.score < -10 ? 0 : gb.score;
                    gb.performCount++;
                    gb.score = -20;
                    gb.scored = false;
                    gb.chooseType = null;
                }
                // Read before the clear, since the count below depends on it.
                int total = activity.allMembers.size();
                activity.allMembers.clear();
                titleEdit.getText().clear();

                notifyMemberChange();
                disableCompleteButton();

                if (response.successMemberCount == 0) {
                    ToastUtil.showResourceWithDuration(R.string.save_perform_fail_text, 2000);
                } else {
                    int count = total - response.successMemberCount;
                    if (count == 0) {
                        ToastUtil.showResource(R.string.cp_finish_hint);
                    } else {
                        ToastUtil.showWithDuration(
                                getString(R.string.save_perform_ok_text, count, response.successMemberCount), 2000);
                    }
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
            } else {
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

    /**
     * Cancels any earlier run first, so at most one class-info load is pending.
     */
    private void startLoadClassInfoTask() {
        cancelLoadClassInfoTask();
        loadClassInfoTask = new LoadClassInfoTask();
        // doInBackground casts params to Void[], so this run must receive an actual Void array.
        loadClassInfoTask.execute(new Void[0]);
    }

    private void cancelLoadClassInfoTask() {
        if (loadClassInfoTask != null && !loadClassInfoTask.isCancelled()
                && loadClassInfoTask.getStatus() != BaseAsyncTask.TaskStatus.FINISHED) {
            loadClassInfoTask.cancel(true);
        }
        loadClassInfoTask = null;
    }

    private class LoadClassInfoTask extends BaseAsyncTask
    {

        @Override
        protected Object doInBackground(Object... params) {
            return loadClassInfo((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            activity.showLoading();
        }

        protected MemberAvatarListResponse loadClassInfo(Void... params) {
            return service.listRandomMembers(activity.clazzCourseId);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleClassInfoResult((MemberAvatarListResponse) result);
        }

        /**
         * Only a successful response marks the activity ready and hands it the returned members;
         * on failure, the result code goes to the activity's error handling.
         */
        protected void handleClassInfoResult(MemberAvatarListResponse response) {
            activity.dismissLoading();
            if (response.isSuccess()) {
                activity.setReady(true);
                activity.setSelectedMembers(response.members);
            } else {
                activity.handleErrorCode(response.getResultCode());
            }
        }
    }

}
