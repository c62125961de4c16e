/*
 * Converts teacher score into blue beans. showTeacherScore fills the total, used and unused labels
 * and a progress bar from the cached user's teacherScore and teacherScoreUsed. onClick checks the
 * requested amount against those same numbers before exchangeBlueBean shows a loading dialog and
 * runs BlueBeanExchangeTask with the amount. ExchangeLayoutListener moves the root layout up while
 * the visible window is shorter than the display.
 */
package com.galsavio.mosoteach;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.ToastUtil;

import com.galsavio.bean.UserInfo;

/**
 * 声望值兑换蓝豆
 */
public class BlueBeanExchangeActivity extends MBaseActivity implements View.OnClickListener {

    private TextView mTitleBack;
    private TextView mTeacherScoreTotalTv;
    private EditText mTeacherScoreExchange;
    private TextView mTeacherScoreEnterTv;
    private LinearLayout mExchangeRootLayout;
    private ProgressBar mPercentageBar;
    private TextView mTeacherScoreUsedTv;
    private TextView mTeacherScoreUnusedTv;
    ApiClient mDataManager;
    UserInfo currentUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charm_exchange_blue_bean_layout);
        currentUserBean = MTApp.getInstance().getUserInfo();
        initViews();
        showTeacherScore();
    }

    private void initViews() {
        mTitleBack = (TextView) findViewById(R.id.title_back_id);
        mTeacherScoreTotalTv = (TextView) findViewById(R.id.teacher_score_total_id);
        mTeacherScoreEnterTv = (TextView) findViewById(R.id.blue_bean_exchange_btn_id);
        mTeacherScoreExchange = (EditText) findViewById(R.id.exchange_blue_bean_num_id);
        mTeacherScoreUsedTv = (TextView) findViewById(R.id.teacher_score_used_id);
        mTeacherScoreUnusedTv = (TextView) findViewById(R.id.teacher_score_unused_id);
        mExchangeRootLayout = (LinearLayout) findViewById(R.id.exchange_root_id);
        mPercentageBar = (ProgressBar) findViewById(R.id.exchange_percentage_id);

        mExchangeRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ExchangeLayoutListener());

        mTitleBack.setText(R.string.exchange_txt);

        mTitleBack.setOnClickListener(this);
        mTeacherScoreEnterTv.setOnClickListener(this);

        mDataManager = ApiClient.getInstance();
    }

    final void showTeacherScore() {
        mTeacherScoreTotalTv.setText(String.valueOf(currentUserBean.teacherScore));

        // A zero total shows the bar as full (1 of 1). For example, a total of 200 with 50 used
        // shows 50/200 and an unused count of 150.
        if (currentUserBean.teacherScore > 0) {
            mPercentageBar.setMax(currentUserBean.teacherScore);
            mPercentageBar.setProgress(currentUserBean.teacherScoreUsed);
        } else {
            mPercentageBar.setMax(1);
            mPercentageBar.setProgress(1);
        }

        mTeacherScoreUsedTv.setText(getString(R.string.blue_bean_used_txt,
                currentUserBean.teacherScoreUsed));
        mTeacherScoreUnusedTv.setText(getString(R.string.blue_bean_unused_txt,
                (currentUserBean.teacherScore - currentUserBean.teacherScoreUsed)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                finish();
                break;
            case R.id.blue_bean_exchange_btn_id:
                // Spaces are removed first, and the checks run in order: empty, more than unused,
                // below 10, not a multiple of 10. With 150 unused, 160 fails as too large, 155
                // fails as not a multiple, and 20 passes. Empty input gets the same toast as an
                // amount below 10.
                String number = mTeacherScoreExchange.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showResource(R.string.teacher_score_over_ten);
                } else if (Integer.valueOf(number) > (currentUserBean.teacherScore - currentUserBean.teacherScoreUsed)) {
                    ToastUtil.showResource(R.string.teacher_score_do_not_exceed);
                } else if (Integer.valueOf(number) < 10) {
                    ToastUtil.showResource(R.string.teacher_score_over_ten);
                } else if (Integer.valueOf(number) % 10 != 0) {
                    ToastUtil.showResource(R.string.teacher_score_multiple_ten);
                } else {
                    exchangeBlueBean();
                }
                break;
        }
    }

    private void exchangeBlueBean() {
        showLoadingDialog();
        // The amount is parsed again from the field with the same space removal, rather than
        // reusing the value that was checked.
        int disbursementTeacherScore = Integer.valueOf(mTeacherScoreExchange.getText().toString().replaceAll(" ", ""));
        new BlueBeanExchangeTask(this, disbursementTeacherScore).execute();
    }

    /**
     * Compares the display height with the bottom of the visible window frame. A lower bottom
     * means the bottom of the window is covered, and the layout is moved up by the dip_160
     * dimension.
     */
    private class ExchangeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int windowDisplayHeight;
        private Rect currentVisibleRect;
        /**
         * Negative, so the translation moves the layout upward.
         */
        private int mScreenOffset = 0
                - getResources().getDimensionPixelOffset(R.dimen.dip_160);

        @Override
        public void onGlobalLayout() {
            // The display height is read on the first layout pass, and the Rect is reused on later
            // passes.
            if (windowDisplayHeight < 1) {
                windowDisplayHeight = getWindowManager().getDefaultDisplay().getHeight();
            }
            if (currentVisibleRect == null) {
                currentVisibleRect = new Rect();
            } else {
                currentVisibleRect.setEmpty();
            }
            getWindow().getDecorView().getWindowVisibleDisplayFrame(currentVisibleRect);
            // For example, with a 1920 display and a visible bottom of 1100 the layout moves up.
            // When the bottom returns to 1920 the translation goes back to 0.
            if (windowDisplayHeight > currentVisibleRect.bottom) {
                // 键盘弹出
                mExchangeRootLayout.setTranslationY(mScreenOffset);
            } else {
                // 键盘收起
                mExchangeRootLayout.setTranslationY(0);
            }
        }
    }
}
