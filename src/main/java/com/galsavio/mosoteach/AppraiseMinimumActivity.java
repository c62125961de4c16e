/*
 * Lets the user switch a scoring plan on or off, enter a minimum score and pick an extra score,
 * and returns these to the caller as the planFlag, minimum and extraScore result extras. The extra
 * score comes from a popup that is inflated into rootView on first use. Its picker's change
 * listener is set up in initScorePopup, and commit copies the pending pick into extra only when
 * scorePositionFlag is true. The back key, while the popup is visible, removes and discards the
 * popup, so the next open builds a new one from the current extra.
 */
package com.galsavio.mosoteach;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

import com.galsavio.view.mTimePickerView.MIScorePicker;

/**
 * 测评最低分设定 附加分设定
 * 
 */
public class AppraiseMinimumActivity extends MBaseActivity implements View.OnClickListener {

    private static final String TAG = "AppraiseMinimumActivity";

    private EditText minimumEt;
    private LinearLayout extraScoreLl;
    private TextView extraScore;
    private TextView backTitle;
    private TextView actionTitle;
    private ImageView planFlag;
    private LinearLayout planLl;
    private RelativeLayout rootView;

    /**
     * Starts from the caller's planFlag and flips with the flag icon. It decides whether the
     * minimum is checked when the user completes.
     */
    private boolean planFlagBool;
    private int minimum;
    /**
     * Defaults to 1 and changes only when the popup is committed with a pending pick.
     */
    private int extra = 1;
    private View appraisePopup;
    private MIScorePicker scorePicker;
    /**
     * This class only reads scorePosition and only ever clears scorePositionFlag. Both are
     * package-private, next to the picker listener built with this activity.
     */
    int scorePosition;
    boolean scorePositionFlag;
    private InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_minimum);
        planFlagBool = getIntent().getBooleanExtra("planFlag", false);
        initViews();
    }

    private void initViews() {

        rootView = (RelativeLayout) findViewById(R.id.root_view);
        minimumEt = (EditText) findViewById(R.id.minimum_et);
        extraScoreLl = (LinearLayout) findViewById(R.id.extra_socre_ll);
        extraScore = (TextView) findViewById(R.id.extra_socre);
        backTitle = (TextView) findViewById(R.id.title_back_id);
        actionTitle = (TextView) findViewById(R.id.title_action_id);
        planFlag = (ImageView) findViewById(R.id.appraise_plan_flag);
        planLl = (LinearLayout) findViewById(R.id.appraise_plan_ll);

        actionTitle.setText(BaseUtils.getAppString(R.string.complete_text));
        backTitle.setText(BaseUtils.getAppString(R.string.appraise_minimum));

        // When the plan is on, the caller's earlier values are preloaded, defaulting to minimum 0
        // and extra 1. Otherwise the fields keep 0 and 1 and the inputs stay empty.
        if (planFlagBool) {
            planLl.setVisibility(View.VISIBLE);
            extra = getIntent().getIntExtra("extraScore", 1);
            minimum = getIntent().getIntExtra("minimum", 0);
            minimumEt.setText(minimum + "");
            extraScore.setText(extra + "");
            planFlag.setImageResource(R.drawable.setting_selected);
        } else {
            planLl.setVisibility(View.GONE);
            planFlag.setImageResource(R.drawable.setting_unselected);
        }

        planFlag.setOnClickListener(this);
        actionTitle.setOnClickListener(this);
        backTitle.setOnClickListener(this);
        extraScoreLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.title_action_id:
                if (planFlagBool) {
                    // An empty field leaves minimum at its previous value. For example, a
                    // preloaded 60 with a cleared field still returns 60, while a first-time empty
                    // field keeps 0 and is rejected below.
                    if (!TextUtils.isEmpty(minimumEt.getText().toString()))
                        minimum = Integer.parseInt(minimumEt.getText().toString());
                    if (minimum > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("planFlag", planFlagBool);
                        intent.putExtra("minimum", minimum);
                        intent.putExtra("extraScore", extra);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showResource(R.string.appraise_quota_error);
                    }
                } else {
                    // With the plan off, the result is returned without any check and carries
                    // whatever minimum and extra hold.
                    Intent intent = new Intent();
                    intent.putExtra("planFlag", planFlagBool);
                    intent.putExtra("minimum", minimum);
                    intent.putExtra("extraScore", extra);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.appraise_plan_flag:
                // Toggling only swaps the icon and the visibility. Values already typed or picked
                // stay in place.
                if (!planFlagBool) {
                    planFlag.setImageResource(R.drawable.setting_selected);
                    planLl.setVisibility(View.VISIBLE);
                    planFlagBool = true;
                } else {
                    planFlag.setImageResource(R.drawable.setting_unselected);
                    planLl.setVisibility(View.GONE);
                    planFlagBool = false;
                }
                break;
            case R.id.extra_socre_ll:

                // Hides the soft keyboard that the minimum field may have opened before the popup
                // appears.
                hideKeyboard();
                showScorePopup();
                break;
            case R.id.score_cancle:
                // Cancel hides the popup, moves the picker back to the committed extra and drops
                // any pending pick.
                appraisePopup.setVisibility(View.GONE);
                scorePicker.setScorePosition(extra);
                scorePositionFlag = false;
                break;
            case R.id.score_commit:
                // The label is rewritten even when nothing was picked, and then simply shows the
                // unchanged extra.
                if (scorePositionFlag)
                    extra = scorePosition;
                extraScore.setText(extra + "");
                appraisePopup.setVisibility(View.GONE);
                scorePositionFlag = false;
                break;
        }
    }

    private void showScorePopup() {

        // The popup is inflated once for each popup instance. After the back key sets
        // appraisePopup to null, the next open inflates a new view and sets up its picker again.
        if (appraisePopup == null) {

            appraisePopup =
                    BaseUtils.inflateViewWithParent(this, rootView, R.layout.appraise_extra_score);
            initScorePopup();
        }

        // A popup that is already a child of rootView is only made visible again. Otherwise it is
        // added.
        if (rootView.indexOfChild(appraisePopup) != -1) {
            appraisePopup.setVisibility(View.VISIBLE);
        } else {
            rootView.addView(appraisePopup);
        }
    }

    private void initScorePopup() {
        scorePicker = (MIScorePicker) appraisePopup.findViewById(R.id.socre_picker);
        appraisePopup.findViewById(R.id.score_cancle).setOnClickListener(this);
        appraisePopup.findViewById(R.id.score_commit).setOnClickListener(this);
        LogUtil.verbose(TAG, "extraScore " + extra);
        scorePicker.setScorePosition(extra);
        scorePicker.setOnChangerListener(new AppraiseMinimumScoreListener(this));
    }

    // 拦截透明层的点击，不做处理
    public void transparentClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the popup is visible, super.onKeyDown is skipped, so the back press closes only the
        // popup and the activity stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && appraisePopup != null
                && appraisePopup.getVisibility() == View.VISIBLE) {
            rootView.removeView(appraisePopup);
            appraisePopup = null;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void hideKeyboard() {
        // The InputMethodManager is looked up once and then cached.
        if (manager == null) {
            manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        manager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }
}
