/*
 * Shows the confirmation screen before appraisal starts. It reads appraisal statistics from the
 * app-wide slot, builds a warning from the not-handed-in and not-joined counts, and lists the
 * entries that have not handed in. Depending on the appraisal flag, the quota flag and the quota,
 * the confirm button does one of three things: it slides the ViewFlipper to a page for setting the
 * minimum count and score, submits appraisal info at once, or just finishes with RESULT_OK. A
 * full-screen PopupWindow holding a score picker edits appraiseScore. SubmitAppraiseTask reads the
 * minimum on the UI thread, sends it in the background and turns the server reply into the
 * activity result.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.view.mTimePickerView.MIScorePicker;

import app.adapter.BeforeAppraiseAdapter;
import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.AppraiseStatisticsResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 开始评价前的确认界面，可设置评价配额
 * 
 */
public class HWBeforeAppraiseActivity extends MBaseActivity implements View.OnClickListener {

    private TextView backButton;
    private ListView teamList;

    private TextView submitStatusText;
    private TextView submitCountText;
    private TextView warningText;
    private TextView confirmButton;
    private ViewFlipper viewFlipper;
    EditText minimumEdit;
    private InputMethodManager inputMethodManager;

    /**
     * Taken from MTApp in onCreate; initData dereferences it and its appraiseInfo without null
     * checks, so the caller must fill that slot before launching this screen.
     */
    private AppraiseStatisticsResponse appraiseStatistics;
    /**
     * Replaced in initData by the statistics' notHandInList, which may be null; the adapter then
     * receives that null.
     */
    private ArrayList<HomeWorkTeamBean> members = new ArrayList<HomeWorkTeamBean>();
    private int noHandleCount, noJoinCount;
    private boolean scoreEnabled;
    private boolean needsQuotaSetting;
    /**
     * quota comes from the server. tempScore is copied into appraiseScore on commit only when
     * scoreChanged is true, so a commit without a pick keeps the old score.
     */
    int quota, tempScore;
    private int appraiseScore;
    private String interactionId;
    /**
     * True when scoring is on and quota is 0 or 1. The confirm button then submits directly, and
     * the task sends "N" with zero count and zero score instead of the edited values.
     */
    private boolean hasSubmitCount;
    BaseTextWatcher quotaWatcher = new HWBeforeAppraiseScoreTextWatcher(this);

    private BeforeAppraiseAdapter adapter;

    private MIScorePicker scorePicker;
    private PopupWindow scorePopup;
    private TextView appraiseScoreText, resultNumText, beginAppraiseText;
    private ApiClient dataManager;

    boolean scoreChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_before_appraise_and_end);

        // The interaction id is the target of every changeAppraiseInfo call made by
        // SubmitAppraiseTask.
        interactionId = getIntent().getStringExtra("interactionId");
        appraiseStatistics = MTApp.getInstance().getClassInfo();
        // The shared slot is cleared right after it is read, so the statistics must be put there
        // again before each launch.
        MTApp.getInstance().setClassInfo(null);
        dataManager = ApiClient.getInstance();

        // Views must be looked up first, because initData writes to them and may build the score
        // popup.
        initViews();
        initData();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.title_back_id);
        teamList = (ListView) findViewById(R.id.team_list);
        submitStatusText = (TextView) findViewById(R.id.section_submit_status_tv);
        submitCountText = (TextView) findViewById(R.id.section_submit_count_tv);
        warningText = (TextView) findViewById(R.id.hw_before_warning_view);
        confirmButton = (TextView) findViewById(R.id.hw_before_confirm_btn);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        minimumEdit = (EditText) findViewById(R.id.minimum_et);
        appraiseScoreText = (TextView) findViewById(R.id.appraise_score);
        resultNumText = (TextView) findViewById(R.id.hw_result_num);
        beginAppraiseText = (TextView) findViewById(R.id.begin_appraise_tv);
        appraiseScoreText = (TextView) findViewById(R.id.appraise_score);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        beginAppraiseText.setOnClickListener(this);
        appraiseScoreText.setOnClickListener(this);
    }

    private void initData() {
        backButton.setText(R.string.hw_before_appraise_title);
        submitStatusText.setText(R.string.not_submit_text);

        noHandleCount = appraiseStatistics.notHandInCount;
        noJoinCount = appraiseStatistics.notJoinTeamCount;
        scoreEnabled = "Y".equals(appraiseStatistics.appraiseInfo.appraiseFlag);
        quota = appraiseStatistics.appraiseInfo.quota;
        appraiseScore = appraiseStatistics.appraiseInfo.score;
        // The count text is set only for a non-empty list; with no entries it keeps its layout
        // text.
        members = appraiseStatistics.notHandInList;
        String warning = "";
        if (members != null && members.size() > 0) {
            if ("TEAM".equals(appraiseStatistics.type)) {
                submitCountText.setText(getString(R.string.team_count_text, members.size()));
            } else {
                submitCountText.setText(getString(R.string.member_count_text, members.size()));
            }
        }
        // The not-joined and not-handed-in counts pick one of three message pairs, and the type
        // picks the team or member wording within each pair. For example, noJoinCount 0 and
        // noHandleCount 3 takes the third branch. When both counts are 0, no branch matches and
        // the warning stays empty.
        if (noHandleCount > 0 && noJoinCount > 0) {
            if ("TEAM".equals(appraiseStatistics.type)) {
                warning = getString(R.string.confirm_appraise_no_join_no_handle,
                        noJoinCount, noHandleCount);
            } else {
                warning = getString(R.string.confirm_appraise_no_join_interaction_no_handle,
                        noJoinCount, noHandleCount);
            }
        } else if (noJoinCount > 0 && noHandleCount == 0) {
            if ("TEAM".equals(appraiseStatistics.type)) {
                warning = getString(R.string.confirm_appraise_no_join, noJoinCount);
            } else {
                warning = getString(R.string.confirm_appraise_no_join_interaction, noJoinCount);
            }
        } else if (noJoinCount == 0 && noHandleCount > 0) {
            if ("TEAM".equals(appraiseStatistics.type)) {
                warning = getString(R.string.confirm_appraise_no_handle_has_team, noHandleCount);
            } else {
                warning = getString(R.string.confirm_appraise_no_handle, noHandleCount);
            }
        }

        // Example: flag "Y", quotaFlag "N", quota 5 gives true; the same flags with quota 1 give
        // false. This excludes the quota 0–1 case below, so at most one of the two tips is chosen.
        needsQuotaSetting = "Y".equals(appraiseStatistics.appraiseInfo.appraiseFlag)
                && "N".equals(appraiseStatistics.appraiseInfo.quotaFlag) && quota > 1;

        String querterTips = "";
        if ((scoreEnabled && quota == 1) || (scoreEnabled && quota == 0)) {
            querterTips = getString(R.string.submit_count_on_begin_appraise);
            hasSubmitCount = true;
        }
        if (needsQuotaSetting) {
            querterTips = getString(R.string.hw_result_appraise_quota_help);
            confirmButton.setText(R.string.setting_quota);
            // The popup is built only on this path, so scorePopup stays null otherwise;
            // dismissAndFinish checks for that.
            showScorePopup();
        }

        // With no quota tip only the warning is shown; otherwise the tip follows the warning on a
        // new line.
        String tips = TextUtils.isEmpty(querterTips) ? String.format("%s", warning) : String
                .format("%s\n%s", warning, querterTips);

        warningText.setText(tips);
        adapter = new BeforeAppraiseAdapter(this, members);
        teamList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Besides the title and the two buttons on the pages, this also receives the popup's
        // cancel and commit clicks, which initScorePicker registers.
        switch (v.getId()) {
        case R.id.title_back_id:
            dismissAndFinish();
            break;
        case R.id.hw_before_confirm_btn:
            // Quota setting takes priority. The first press on the first page only slides to the
            // quota page, and submission then starts from the begin button there.
            if (needsQuotaSetting) {
                showQuotaPage();
            } else if (hasSubmitCount) {
                new SubmitAppraiseTask().execute(new Void[0]);
            } else {
                setResult(RESULT_OK);
                finish();
            }
            break;
        case R.id.begin_appraise_tv:
            new SubmitAppraiseTask().execute(new Void[0]);
            break;
        case R.id.appraise_score:
            // The popup is placed at 0,0 on the list's parent window. The keyboard is hidden so it
            // does not stay over the picker.
            scorePopup.showAtLocation((View) teamList.getParent(), Gravity.NO_GRAVITY, 0, 0);
            hideKeyboard();
            break;
        case R.id.score_cancle:
            scorePopup.dismiss();
            // Cancel moves the picker back to the last committed score and drops any pending pick.
            scorePicker.setScorePosition(appraiseScore);
            scoreChanged = false;
            break;
        case R.id.score_commit:
            if (scoreChanged) {
                appraiseScore = tempScore;
            }
            appraiseScoreText.setText(getString(R.string.appraise_score, appraiseScore));
            scorePopup.dismiss();
            scoreChanged = false;
            break;

        default:
            break;
        }
    }

    private void showPreviousPage() {
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                android.R.anim.slide_out_right));
        viewFlipper.showPrevious();
    }

    /**
     * Pre-fills the minimum as quota minus one. For quota 5 the field shows 4, and the result text
     * is formatted with 5 and 4. The watcher is attached before the page slides in.
     */
    private void showQuotaPage() {
        backButton.setText(getString(R.string.setting_quota));
        minimumEdit.setText(String.valueOf(quota - 1));
        minimumEdit.addTextChangedListener(quotaWatcher);
        appraiseScoreText.setText(getString(R.string.appraise_score, appraiseScore));
        resultNumText.setText(getString(R.string.setting_quota_num, quota, quota - 1));

        viewFlipper
                .setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
        viewFlipper.showNext();
    }

    /**
     * Both exits report RESULT_OK; they differ only in which extra key they attach, "error" here
     * and "refresh" in finishWithRefresh.
     */
    private void finishWithError() {
        final Intent data = new Intent().putExtra("error", "");
        setResult(RESULT_OK, data);
        finish();
    }

    private void finishWithRefresh() {
        final Intent data = new Intent().putExtra("refresh", "");
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * onPreExecute reads the minimum field on the UI thread, doInBackground calls submit off it,
     * and onPostExecute hands the reply to onSubmitResult.
     */
    private class SubmitAppraiseTask extends BaseAsyncTask {

        /**
         * Filled in onPreExecute before the background step reads it.
         */
        int minimumCount;

        @Override
        protected void onPostExecute(Object result) {
            onSubmitResult((ResponseParser) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submit((Void[]) params);
        }

        protected ResponseParser submit(Void... params) {
            ResponseParser response;
            // The direct-submit case ignores the edited values. Otherwise the flag follows
            // scoreEnabled and the edited minimum and score are sent.
            if (hasSubmitCount) {
                response = dataManager.changeAppraiseInfo(interactionId, "N", 0, 0);
            } else {
                response = dataManager.changeAppraiseInfo(interactionId,
                        scoreEnabled ? "Y" : "N", minimumCount,
                        appraiseScore);
            }
            return response;
        }

        protected void onSubmitResult(ResponseParser data) {
            super.onPostExecute(data);
            if (data.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            } else {
                // Code 1101 finishes with the error extra. Codes 1102 to 1105 each show their own
                // message and finish with the refresh extra. Any other code goes to
                // handleResultCode, and the screen stays open.
                switch (data.getResultCode()) {
                case 1101:
                    ToastUtil.showResource(R.string.interact_delete);
                    finishWithError();
                    break;
                case 1102:
                    ToastUtil.showResource(R.string.change_interact_in_appraise);
                    finishWithRefresh();
                    break;
                case 1103:
                    ToastUtil.showResource(R.string.change_interact_in_end);
                    finishWithRefresh();
                    break;
                case 1104:
                    ToastUtil.showResource(R.string.change_appraise_info_error1104);
                    finishWithRefresh();
                    break;
                case 1105:
                    ToastUtil.showResource(R.string.change_appraise_info_error1105);
                    finishWithRefresh();
                    break;
                default:
                    handleResultCode(data.getResultCode());
                    break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
            // An empty field sends 0; non-empty text must parse as an int or parseInt throws.
            minimumCount = 0;
            if (!TextUtils.isEmpty(minimumEdit.getText().toString())) {
                minimumCount = Integer.parseInt(minimumEdit.getText().toString());
            }
        }

    }

    /**
     * Together with disableBeginButton, this switches text color, background and enabled state as
     * one unit, so the begin button's look always matches whether it accepts clicks.
     */
    final void enableBeginButton() {
        beginAppraiseText.setTextColor(BaseUtils.getAppColor(R.color.show_text_color));
        beginAppraiseText.setBackgroundResource(R.drawable.hw_happening_btn_bg);
        beginAppraiseText.setEnabled(true);
    }

    final void disableBeginButton() {
        beginAppraiseText.setTextColor(BaseUtils.getAppColor(R.color.app_hint_text_color));
        beginAppraiseText.setBackgroundResource(R.drawable.gray_circle_no_bg);
        beginAppraiseText.setEnabled(false);
    }

    /**
     * The popup fills the screen, takes focus and ignores touches outside it. It is built once and
     * shown again on each tap of the score text.
     */
    private void showScorePopup() {
        final View scoreView = LayoutInflater.from(this).inflate(R.layout.appraise_extra_score,
                null);
        scorePopup = new PopupWindow(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scorePopup.setFocusable(true);
        scorePopup.setOutsideTouchable(false);
        scorePopup.setBackgroundDrawable(new BitmapDrawable());
        scorePopup.setContentView(scoreView);

        initScorePicker(scoreView);
    }

    private void initScorePicker(View view) {
        scorePicker = (MIScorePicker) view.findViewById(R.id.socre_picker);
        view.findViewById(R.id.score_cancle).setOnClickListener(this);
        view.findViewById(R.id.score_commit).setOnClickListener(this);
        // The picker starts at the score the server sent. Later changes reach this activity only
        // through the listener.
        scorePicker.setScorePosition(appraiseScore);
        scorePicker.setOnChangerListener(new HWBeforeAppraiseScoreListener(this));
    }

    private void hideKeyboard() {
        // The input service is looked up on first use and then reused.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(minimumEdit.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        dismissAndFinish();
    }

    /**
     * The popup is dismissed before finishing, so it does not outlive the activity's window.
     */
    private void dismissAndFinish() {
        if (scorePopup != null && scorePopup.isShowing()) {
            scorePopup.dismiss();
        }
        finish();
    }

}
