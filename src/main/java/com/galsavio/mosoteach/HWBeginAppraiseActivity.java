/*
 * Dialog-style activity that starts appraisal. It reads appraisal statistics and the homework id
 * from the intent, then shows a warning about entries not handed in or not in a team. When
 * appraisal is on, the quota flag is "N" and quota exceeds 1, the first press of the submit button
 * swaps the warning for a quota form. A second press, once the button shows the begin text and the
 * minimum is not empty, submits. A score picker view is added to the root layout on demand and
 * hidden on cancel or commit. Every failed submit finishes with an "error" extra.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.base.BaseTextWatcher;
import com.galsavio.view.mTimePickerView.MIScorePicker;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.response.AppraiseStatisticsResponse;
import app.util.BaseUtils;
import app.util.ToastUtil;

/**
 * 开始评价弹窗
 * 
 */
public class HWBeginAppraiseActivity extends MBaseActivity implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = "HWBeginAppraiseActivity";

    private ImageView closeView;
    private TextView noHandleText;
    private TextView submitButton;
    private LinearLayout quotaLayout;
    private TextView titleText;
    EditText minimumEdit;
    private InputMethodManager inputMethodManager;
    private AppraiseStatisticsResponse handInNotCountParser;

    private RelativeLayout rootView;
    private MIScorePicker scorePicker;

    private TextView appraiseScoreText, resultNumText;
    private int noHandleCount, noJoinCount;
    /**
     * isY mirrors the appraisal flag. quotaEnabled is true only for flag "Y", quotaFlag "N" and
     * quota above 1.
     */
    private boolean isY, quotaEnabled;
    int quota, tempScore;
    private int appraiseScore;
    private String homeWorkId;
    /**
     * True when scoring is on and quota is 0 or 1; submit then sends "N" with zero count and zero
     * score.
     */
    private boolean hasSubmitCount;
    BaseTextWatcher quotaWatcher = new HWBeginAppraiseScoreTextWatcher(this);
    private ApiClient dataManager;
    private View scorePopupView;

    boolean scoreChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hw_begin_appraise);

        initViews();

        initData();
        // The client is assigned after initData, which is safe because it is used only by
        // SubmitAppraiseTask, and that task starts from clicks.
        dataManager = ApiClient.getInstance();
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.close_view);
        noHandleText = (TextView) findViewById(R.id.appraise_no_handle);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        quotaLayout = (LinearLayout) findViewById(R.id.set_quota_ll);
        titleText = (TextView) findViewById(R.id.title);
        minimumEdit = (EditText) findViewById(R.id.minimum_et);
        appraiseScoreText = (TextView) findViewById(R.id.appraise_score);
        resultNumText = (TextView) findViewById(R.id.hw_result_num);
        rootView = (RelativeLayout) findViewById(R.id.root_view);

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        appraiseScoreText.setOnClickListener(this);
    }

    private void initData() {
        // The statistics extra is required; initData dereferences it and its appraiseInfo without
        // null checks.
        handInNotCountParser = (AppraiseStatisticsResponse) getIntent().getSerializableExtra(
                "rHandInNotCountParser");
        homeWorkId = getIntent().getStringExtra("homeWordId");

        noHandleCount = handInNotCountParser.notHandInCount;
        noJoinCount = handInNotCountParser.notJoinTeamCount;
        isY = "Y".equals(handInNotCountParser.appraiseInfo.appraiseFlag);
        quota = handInNotCountParser.appraiseInfo.quota;
        String warning = "";
        // The counts choose the same messages as on the confirm screen. With both counts 0 the
        // warning stays empty.
        if (noHandleCount > 0 && noJoinCount > 0) {
            if ("TEAM".equals(handInNotCountParser.type)) {
                warning = getString(R.string.confirm_appraise_no_join_no_handle, noJoinCount,
                        noHandleCount);
            } else {
                warning = getString(R.string.confirm_appraise_no_join_interaction_no_handle,
                        noJoinCount, noHandleCount);
            }
        } else if (noJoinCount > 0 && noHandleCount == 0) {
            if ("TEAM".equals(handInNotCountParser.type)) {
                warning = getString(R.string.confirm_appraise_no_join, noJoinCount);
            } else {
                warning = getString(R.string.confirm_appraise_no_join_interaction, noJoinCount);
            }
        } else if (noJoinCount == 0 && noHandleCount > 0) {
            if ("TEAM".equals(handInNotCountParser.type)) {
                warning = getString(R.string.confirm_appraise_no_handle_has_team, noHandleCount);
            } else {
                warning = getString(R.string.confirm_appraise_no_handle, noHandleCount);
            }
        }

        quotaEnabled = "Y".equals(handInNotCountParser.appraiseInfo.appraiseFlag)
                && "N".equals(handInNotCountParser.appraiseInfo.quotaFlag) && quota > 1;

        String querterTips = "";
        if ((isY && quota == 1) || (isY && quota == 0)) {
            querterTips = getString(R.string.submit_count_on_begin_appraise);
            hasSubmitCount = true;
        }
        if (quotaEnabled) {
            querterTips = getString(R.string.hw_result_appraise_quota_help);
            submitButton.setText(R.string.setting_quota);
        }

        // The warning and the tip are always joined by a blank line, even when either one is
        // empty.
        String tips = String.format("%s\n\n%s", warning, querterTips);

        noHandleText.setText(tips);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Widens the dialog window to the full display width. A factor of 1.0 keeps the width
        // exactly equal to it.
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.appraise_score:
            hideKeyboard();
            showScoreView();
            break;
        case R.id.score_cancle:
            scorePopupView.setVisibility(View.GONE);
            scorePicker.setScorePosition(appraiseScore);
            scoreChanged = false;
            break;
        case R.id.score_commit:
            if (scoreChanged) {
                appraiseScore = tempScore;
            }
            appraiseScoreText.setText(getString(R.string.appraise_score, appraiseScore));
            scorePopupView.setVisibility(View.GONE);
            scoreChanged = false;
            break;
        case R.id.submit_btn:
            // The button's text serves as the step marker. The first press finds the setting text,
            // fills the form and switches the label to begin. A press with the begin label and a
            // minimum such as "4" submits. If the minimum has been cleared, that press repeats the
            // setup instead.
            if (quotaEnabled) {
                if (BaseUtils.getAppString(R.string.begin_appraise_text).equals(
                        submitButton.getText())
                        && !TextUtils.isEmpty(minimumEdit.getText().toString())) {
                    new SubmitAppraiseTask().execute(new Void[0]);
                } else {
                    // The score is reset to the server value each time the form is set up, which
                    // discards earlier picks.
                    appraiseScore = handInNotCountParser.appraiseInfo.score;
                    titleText.setText(getString(R.string.setting_quota));
                    quotaLayout.setVisibility(View.VISIBLE);
                    noHandleText.setVisibility(View.GONE);
                    // The watcher is attached before the prefill, so it also sees the
                    // quota-minus-one value. For quota 5 the field gets 4, and the result text
                    // gets 5 and 4.
                    minimumEdit.addTextChangedListener(quotaWatcher);
                    minimumEdit.setText(quota - 1 + "");
                    appraiseScoreText.setText(getString(R.string.appraise_score, appraiseScore));
                    resultNumText
                            .setText(getString(R.string.setting_quota_num, quota, quota - 1));

                    submitButton.setText(R.string.begin_appraise_text);
                }
            } else if (hasSubmitCount) {
                    new SubmitAppraiseTask().execute(new Void[0]);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            break;

        case R.id.close_view:
            overridePendingTransition(R.anim.translate_out_bottom, 0);
            finish();
            break;
        default:
            break;
        }
    }

    private class SubmitAppraiseTask extends BaseAsyncTask {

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
            // The else branch runs only on the quota path, which starts the task only after
            // checking that the minimum field is not empty.
            if (hasSubmitCount) {
                response = dataManager.changeAppraiseInfo(homeWorkId, "N", 0, 0);
            } else {
                int minimumCount = Integer.parseInt(minimumEdit.getText().toString());
                response = dataManager.changeAppraiseInfo(homeWorkId,
                        isY ? "Y" : "N", minimumCount,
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
                // Known codes only choose a message; the default shows nothing. Every failure then
                // finishes with the error extra.
                switch (data.getResultCode()) {
                case 1101:
                    ToastUtil.showResource(R.string.interact_delete);
                    break;
                case 1102:
                    ToastUtil.showResource(R.string.change_interact_in_appraise);
                    break;
                case 1103:
                    ToastUtil.showResource(R.string.change_interact_in_end);
                    break;
                case 1104:
                    ToastUtil.showResource(R.string.change_appraise_info_error1104);
                    break;
                case 1105:
                    ToastUtil.showResource(R.string.change_appraise_info_error1105);
                    break;
                default:
                    break;
                }
                final Intent result = new Intent().putExtra("error", "");
                setResult(RESULT_OK, result);
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }
    }

    private void showScoreView() {
        // The picker view is inflated and wired once and kept until the back key removes it.
        // Whether it is already a child of rootView decides between unhiding it and adding it.
        if (scorePopupView == null) {
            scorePopupView = BaseUtils.inflateViewWithParent(this, rootView,
                    R.layout.appraise_extra_score);
            initScorePicker();
        }
        if (rootView.indexOfChild(scorePopupView) != -1) {
            scorePopupView.setVisibility(View.VISIBLE);
        } else {
            rootView.addView(scorePopupView);
        }
    }

    private void initScorePicker() {
        scorePicker = (MIScorePicker) scorePopupView.findViewById(R.id.socre_picker);
        scorePopupView.findViewById(R.id.score_cancle).setOnClickListener(this);
        scorePopupView.findViewById(R.id.score_commit).setOnClickListener(this);
        scorePicker.setScorePosition(appraiseScore);
        scorePicker.setOnChangerListener(new HWBeginAppraiseScoreListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A hidden score view is still non-null, so after cancel or commit back removes it and
        // then closes as usual. Skipping super keeps a press on a shown view from closing the
        // activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && scorePopupView != null) {
            boolean shown = scorePopupView.getVisibility() == View.VISIBLE;
            rootView.removeView(scorePopupView);
            scorePopupView = null;
            if (shown) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void hideKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    public void transparentClick(View v) {
        // 空实现，仅消费点击
    }

}
