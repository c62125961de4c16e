/*
 * Runs the list step of grading: members come from the hosting CPGradeActivity's shared list and
 * are shown in a GridView through CpMemberAdapter. Each change ends in refreshUi, which resizes
 * the grid and recomputes the hint and the complete-button state. The fragment keeps no copy of
 * the list, so it reads getList() fresh on every call and sees removals made by any code holding
 * the same list. Pressing complete either asks for confirmation while unscored members remain or
 * goes straight to SaveGradeTask, which builds the JSON body off the main thread, posts it through
 * ApiClient and closes the activity on success. onAttach must run before onActivityCreated,
 * because the latter reads the course id, type and list through the cast activity.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.TextLimitWatcher;
import com.galsavio.bean.GroupBean;
import com.galsavio.mosoteach.CPGradeActivity;
import com.galsavio.mosoteach.R;

import app.adapter.CpMemberAdapter;
import app.api.ApiClient;
import app.response.SuccessCountParser;
import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grading screen for the members in the activity's getList() list. It lays them out in a
 * grid, keeps the hint and complete button in step with how many are scored, and posts the result.
 * Members whose y is below -10 count as unscored throughout.
 */
public class CPGradeListFragment extends Fragment implements View.OnClickListener {

    /**
     * Created on first need in completeGrade and reused for every later confirmation dialog.
     */
    private CPGradeListFragment.CompleteDialogListener completeDialogListener;
    private CpMemberAdapter memberAdapter;
    /**
     * Created lazily in confirmGiveUp and reused after that.
     */
    private CPGradeListFragment.GiveUpListener giveUpListener;
    /**
     * Created lazily in deleteMember; one instance serves every delete dialog, so its member is
     * reset before each one.
     */
    private CPGradeListFragment.DeleteMemberListener deleteListener;
    private TextView completeButton;
    private TextView countView;
    private TextView hintView;
    private GridView gridView;
    /**
     * Screen width in pixels, read once by updateGridLayout; zero means it has not been read yet.
     */
    private int screenWidth;
    /**
     * Starts at 0, so the first updateGridLayout always enters its reset branch whatever the list
     * size.
     */
    private int columnCount;
    /**
     * Built once by getUnifiedScoreText and appended to the hint on every multi-member update.
     */
    private SpannableString unifiedScoreText;
    /**
     * Upper bound in pixels for the avatar size, loaded lazily from a dimension resource.
     */
    private int maxColumnWidth;
    private View rootView;
    private String classCourseId;
    private String gradeType;
    /**
     * Fetched again on every hideKeyboard call rather than once.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Spacing in pixels taken off the screen width before it is split among three avatar columns.
     */
    private int columnSpacing;

    /**
     * Set in onAttach; every method here reads the list, course id and type through it, so none of
     * them may run before attachment.
     */
    CPGradeActivity activity;

    public static CPGradeListFragment newInstance() {
        return new CPGradeListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (CPGradeActivity) activity;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.debug(getClass().getSimpleName(), "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);

        // Course id and type are cached here; buildSubmitJson, updateTitle and showDeleteAllHint
        // use these copies.
        classCourseId = activity.getCourseId();
        gradeType = activity.getType();
        // Needs gradeType, so it must follow the assignment above.
        updateTitle();
        // The adapter gets the activity's list itself, not a copy, so removals in removeMember
        // show up after notifyDataSetChanged.
        memberAdapter = new CpMemberAdapter(activity, activity.getList(), this);
        gridView.setAdapter(memberAdapter);
        // Must come after the adapter is set, because updateGridLayout and updateScoreHint both
        // call into memberAdapter.
        refreshUi();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.debug(getClass().getSimpleName(), "onCreateView()");
        // Not attached to the container here; the fragment manager adds the returned view.
        rootView = inflater.inflate(R.layout.cp_grade_list_fragment, container, false);
        // Assigns gridView and the other views that onActivityCreated later uses.
        findViews();

        return rootView;
    }

    /**
     * Character limit for the title, shared by the counter text and TextLimitWatcher.
     */
    private final int maxTitleLength = 20;
    EditText titleEdit;
    private AdapterView.OnItemClickListener itemClickListener = new CPGradeListItemClickListener(this);

    private void findViews() {
        titleEdit = (EditText) rootView.findViewById(R.id.cp_grade_subject_id);
        countView = (TextView) rootView.findViewById(R.id.cp_grade_count_id);

        hintView = (TextView) rootView.findViewById(R.id.cp_grade_hint_id);
        ImageView emptyHint = (ImageView) rootView.findViewById(R.id.cp_grade_emptyHint_id);
        gridView = (GridView) rootView.findViewById(R.id.cp_grade_gridView_id);
        gridView.setEmptyView(emptyHint);
        gridView.setOnItemClickListener(itemClickListener);
        completeButton = (TextView) rootView.findViewById(R.id.cp_grade_completeBtn_id);
        completeButton.setOnClickListener(this);

        // Shows the limit before anything is typed.
        countView.setText(getString(R.string.input_text_length, maxTitleLength));

        // Without a movement method, the span appended in updateScoreHint would not react to taps.
        hintView.setMovementMethod(LinkMovementMethod.getInstance());

        // text max limit
        titleEdit.addTextChangedListener(new TextLimitWatcher(countView, maxTitleLength));

        // KeyboardLayout
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());
    }

    /**
     * Chooses the title from gradeType and falls back to the class-performance title for any other
     * value; equals is called on the literal, so a null type also takes the fallback without an
     * exception.
     */
    private void updateTitle() {
        TextView backTitle = (TextView) rootView.findViewById(R.id.title_back_id);
        // The title text doubles as the back button and is routed to onClick.
        backTitle.setOnClickListener(this);

        int titleId = R.string.classes_performance;
        if ("HAND_UP".equals(gradeType)) {
            titleId = R.string.raise_hand_text;
        } else if ("VIES_ANSWER".equals(gradeType)) {
            titleId = R.string.rob_answer_text;
        } else if ("CHOOSE".equals(gradeType)) {
            titleId = R.string.shake_member_text;
        } else if ("TEAM".equals(gradeType)) {
            titleId = R.string.team_appraise_text;
        }
        backTitle.setText(titleId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                // handleBack returns true when it used the press itself, by closing the keyboard
                // or opening the give-up dialog; only otherwise does the activity close at once.
                if (!handleBack()) {
                    activity.finishWithoutAnimation();
                }
                break;
            case R.id.cpMember_del_id:
                deleteMember(v);
                break;
            case R.id.cp_grade_completeBtn_id:
                completeGrade();
                break;
            default:
                break;
        }
    }

    private void deleteMember(View v) {
        // Closes the keyboard first so it does not cover the confirmation dialog.
        hideKeyboard(titleEdit);

        // The tapped view must carry its list position as an Integer tag, or this cast fails.
        int position = (Integer) v.getTag();
        GroupBean groupBean = activity.getList().get(position);
        if (deleteListener == null) {
            deleteListener = new CPGradeListFragment.DeleteMemberListener();
        }
        // The member is stored just before each dialog opens, because the listener is shared;
        // DeleteMemberListener clears it after use.
        deleteListener.setMember(groupBean);
        activity.showNegativeDialog(R.array.cp_del_member, deleteListener);
    }

    /**
     * Removes from the activity's shared list, so everything reading getList() sees the
     * change.
     */
    private void removeMember(GroupBean groupBean) {
        // DeleteMemberListener sets its member to null after each use, so a repeated callback
        // arrives here with null and does nothing.
        if (groupBean == null) {
            return;
        }

        ArrayList<GroupBean> groupBeanArrayList = activity.getList();
        // Removes from the activity's own list, so the adapter and the submit JSON both stop
        // seeing this member.
        groupBeanArrayList.remove(groupBean);
        refreshUi();

        // Runs after refreshUi, so this decision overrides the enable state updateScoreHint just
        // set. The button stays enabled only if some remaining member has a y of -10 or more; an
        // empty list disables it.
        if (!groupBeanArrayList.isEmpty()) {
            for (GroupBean bean : groupBeanArrayList) {
                if (bean.score >= -10) {
                    return;
                }
            }
        }
        disableComplete();
    }

    /**
     * Counts unscored members, those below -10; for example scores 2, -20, 0, -20 give 2, which
     * opens the plural confirmation. The title check and save run directly only when every member
     * is scored; otherwise CompleteDialogListener repeats that check after the user confirms.
     */
    private void completeGrade() {
        int dbNoScoredCount = 0;
        for (GroupBean bean : activity.getList()) {
            if (bean.score < -10) {
                dbNoScoredCount++;
            }
        }

        if (dbNoScoredCount > 0) {
            if (completeDialogListener == null) {
                completeDialogListener = new CPGradeListFragment.CompleteDialogListener();
            }

            // A count of exactly one uses the singular wording; the count is still passed as the
            // format argument.
            if (dbNoScoredCount == 1) {
                activity.showFormattedDialog(R.array.cp_complete_grade_array_one, String.valueOf(dbNoScoredCount), completeDialogListener);
            } else {
                activity.showFormattedDialog(R.array.cp_complete_grade_array, String.valueOf(dbNoScoredCount), completeDialogListener);
            }
        } else if (BaseUtils.hasInvalidXmlChar(titleEdit.getText().toString())) {
            ToastUtil.showResource(R.string.work_title_no_emoji);
        } else {
            saveGrades();
        }
    }

    /**
     * Layout first, then the hint, which may close the activity when the list has become empty.
     */
    private void refreshUi() {
        updateGridLayout();
        updateScoreHint();
    }

    /**
     * Recomputes columns only while the grid is small: at most 2 members, or at most 2 columns
     * last time. With 5 members it sets 3 columns; removing down to 3 keeps that layout, and
     * dropping to 2 resets it to two half-width columns.
     */
    private void updateGridLayout() {
        int size = activity.getList().size();
        if (size <= 2 || columnCount <= 2) {
            // reset column count
            if (screenWidth == 0) {
                screenWidth = getResources().getDisplayMetrics().widthPixels;
            }

            if (maxColumnWidth == 0) {
                maxColumnWidth = getResources().getDimensionPixelSize(R.dimen.dip_140);
            }

            int columnWidth;
            int avatarSize;
            // One member gets one full-width column and two get two half-width columns, both with
            // the largest avatar; an empty list sets zero columns, but updateScoreHint then closes
            // the activity.
            if (size < 3) {
                columnCount = size;
                avatarSize = maxColumnWidth;

                columnWidth = size < 2 ? screenWidth : (screenWidth / 2);
            } else {
                if (columnSpacing == 0) {
                    columnSpacing = getResources().getDimensionPixelSize(R.dimen.dip_20);
                }
                columnCount = 3;
                columnWidth = screenWidth / columnCount;
                // For example a 1080 px screen with 60 px spacing gives (1080 - 120) / 3 = 320 px
                // avatars, then capped at maxColumnWidth.
                avatarSize = (screenWidth - 2 * columnSpacing) / columnCount;
                if (avatarSize > maxColumnWidth) {
                    avatarSize = maxColumnWidth;
                }
            }
            memberAdapter.setAvatarSize(avatarSize);

            gridView.setNumColumns(columnCount);
            gridView.setColumnWidth(columnWidth);
        }
    }

    private void enableComplete() {
        completeButton.setEnabled(true);
    }

    private void disableComplete() {
        completeButton.setEnabled(false);
    }

    /**
     * Only three types have a message; for CHOOSE or any other type resId stays 0 and no toast is
     * shown.
     */
    private void showDeleteAllHint() {
        int resId = 0;
        if ("HAND_UP".equals(gradeType)) {
            resId = R.string.del_all_hand_up_hint;
        } else if ("VIES_ANSWER".equals(gradeType)) {
            resId = R.string.del_all_vie_answer_hint;
        } else if ("TEAM".equals(gradeType)) {
            resId = R.string.del_all_team_appraise_hint;
        }

        if (resId != 0) {
            ToastUtil.showResourceWithDuration(resId, 2 * 1000);
        }
    }

    /**
     * An empty list shows the delete-all toast and closes the activity. One member uses the
     * single-member hints. Otherwise it counts members scored -10 or more: for 4 members with 1
     * scored, the button is enabled and cp_score_hint is formatted with 4 and 1.
     */
    public void updateScoreHint() {
        int size = activity.getList().size();
        if (size < 1) {
            showDeleteAllHint();
            activity.finishWithoutAnimation();
        } else if (size == 1) {
            if (activity.getList().get(0).score >= -10) {
                enableComplete();
                hintView.setText(R.string.cp_only_score_hint);
            } else {
                hintView.setText(R.string.cp_only_scoreing_hint);
                disableComplete();
            }
            // Redraws the cells so score changes made elsewhere on the list appear.
            memberAdapter.notifyDataSetChanged();
        } else {
            int scoreCount = 0;
            for (GroupBean gBean : activity.getList()) {
                if (gBean.score >= -10) {
                    scoreCount++;
                }
            }

            if (scoreCount > 0) {
                enableComplete();
                hintView.setText(getString(R.string.cp_score_hint, size, scoreCount));
            } else {
                disableComplete();
                hintView.setText(getString(R.string.cp_scoreing_hint, size));
            }
            // Appended after setText, so the unified-score span appears only when there are two or
            // more members.
            hintView.append(getUnifiedScoreText());
            memberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds once and caches; both spans cover characters 0 to 4 of cp_unified_score, so that
     * string must be at least four characters long or setSpan throws. The size span is 16 in dip
     * units.
     */
    private SpannableString getUnifiedScoreText() {
        if (unifiedScoreText == null) {
            unifiedScoreText = new SpannableString(getString(R.string.cp_unified_score));
            CPGradeListSpan scoreSpan = new CPGradeListSpan(this);

            unifiedScoreText.setSpan(scoreSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unifiedScoreText.setSpan(new AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return unifiedScoreText;
    }

    /**
     * Returns true when the press was used. An open keyboard is closed and nothing else happens;
     * otherwise a non-blank title or any remaining member opens the give-up dialog, and only an
     * empty screen lets the caller close at once.
     */
    public boolean handleBack() {
        if (!hideKeyboard(titleEdit)) {
            if (!TextUtils.isEmpty(titleEdit.getText().toString().trim()) ||
                    !activity.getList().isEmpty()) {
                confirmGiveUp();
            } else {
                return false;
            }
        }

        return true;
    }

    private void confirmGiveUp() {
        if (giveUpListener == null) {
            giveUpListener = new CPGradeListFragment.GiveUpListener();
        }
        activity.showNegativeDialog(R.array.cp_back_give_up_array, giveUpListener);
    }

    private void saveGrades() {
        new CPGradeListFragment.SaveGradeTask().execute();
    }

    /**
     * Unscored members, those below -10, are sent with score 0, so scores 3 and -20 become 3 and
     * 0. An empty list leaves out the members key. On any exception the trace is printed and null
     * is returned, which saveCrPerform then receives.
     */
    private String buildSubmitJson() {
        String jsonStr = null;
        try {
            JSONObject jo = new JSONObject();
            jo.put("clazz_course_id", classCourseId);

            // Screen density of the device, sent along with the grades.
            jo.put("dpr", BaseUtils.getDensity(activity.getApplicationContext()));

            jo.put("title", titleEdit.getText().toString().trim());

            jo.put("type", gradeType);

            ArrayList<GroupBean> students = activity.getList();
            if (students != null && !students.isEmpty()) {
                JSONObject memberObj;
                JSONArray arrays = new JSONArray();
                for (GroupBean g : students) {
                    memberObj = new JSONObject();
                    memberObj.put("user_id", g.userId);
                    memberObj.put("chosen_type", gradeType);
                    memberObj.put("score", g.score < -10 ? 0 : g.score);
                    arrays.put(memberObj);
                }

                jo.put("members", arrays);
            }

            jsonStr = jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonStr;
    }

    /**
     * hideSoftInputFromWindow returns true only when the keyboard was actually shown and now
     * hidden, which handleBack uses to decide whether the press was used.
     */
    boolean hideKeyboard(EditText inputEdit) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager != null && inputEdit != null && inputMethodManager.hideSoftInputFromWindow
                (inputEdit.getWindowToken(), 0);
    }

    /**
     * Holds the member chosen in deleteMember until the dialog reports a click.
     */
    private class DeleteMemberListener implements DialogInterface.OnClickListener {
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
     * Closes the activity without saving any grades.
     */
    private class GiveUpListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finishWithoutAnimation();
        }
    }

    /**
     * Repeats the title check that completeGrade skips when it shows this confirmation.
     */
    private class CompleteDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (BaseUtils.hasInvalidXmlChar(titleEdit.getText().toString())) {
                ToastUtil.showResource(R.string.work_title_no_emoji);
            } else {
                saveGrades();
            }
        }
    }

    /**
     * The loading indicator is shown before the request and dismissed before the result is
     * examined.
     */
    private class SaveGradeTask extends BaseAsyncTask<Void, Void, SuccessCountParser> {

        @Override
        protected void onPreExecute() {
            activity.showLoading();
        }

        @Override
        protected SuccessCountParser doInBackground(Void... params) {
            // The JSON, including the title text, is built here on the background thread.
            return ApiClient.getInstance().saveCrPerform(buildSubmitJson());
        }

        @Override
        protected void onPostExecute(SuccessCountParser result) {
            activity.dismissLoading();
            // A successful call with 0 saved members shows a failure toast but still closes the
            // activity. Otherwise, for example 5 members with 3 saved gives failCount 2 and the
            // partial-success toast. RESULT_OK is set only when at least one member was saved.
            if (result.isSuccess()) {
                if (result.successMemberCount == 0) {
                    ToastUtil.showResourceWithDuration(R.string.save_perform_fail_text, 2 * 1000);
                } else {
                    int failCount = activity.getList().size() - result.successMemberCount;
                    if (failCount == 0) {
                        ToastUtil.showResource(R.string.cp_finish_hint);
                    } else {
                        String content = getString(R.string.save_perform_ok_text, failCount, result.successMemberCount);
                        ToastUtil.showWithDuration(content, 2 * 1000);
                    }

                    activity.setResult(Activity.RESULT_OK);
                }

                activity.finishWithoutAnimation();
            } else {
                // On a failed call the activity handles the error code and this screen stays open.
                activity.handleErrorCode(result.getResultCode());
            }
        }
    }

    /**
     * 软键盘弹出时显示字数提示，收起时隐藏
     */
    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Cached on the first layout pass.
         */
        private int screenHeight;
        /**
         * Reused on every layout pass so that no Rect is allocated each time.
         */
        private Rect visibleFrame;

        @Override
        public void onGlobalLayout() {
            if (screenHeight < 1) {
                screenHeight = getResources().getDisplayMetrics().heightPixels;
            }
            if (visibleFrame == null) {
                visibleFrame = new Rect();
            } else {
                // Clears the rectangle left from the previous pass before it is filled again.
                visibleFrame.setEmpty();
            }

            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            // A visible frame that ends above the screen height means the bottom of the window is
            // covered.
            if (screenHeight > visibleFrame.bottom) {
                // keyboard visible
                countView.setVisibility(View.VISIBLE);
            } else {
                // keyboard hidden
                countView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
