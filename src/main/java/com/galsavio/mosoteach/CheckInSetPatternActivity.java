/*
 * Lets the user draw a nine-dot pattern before starting a check-in. onCreate reads the class
 * course id and check-in type, sets up the views with both buttons disabled, and hands this
 * activity to the pattern view through setActivity. showErrorTip and hideErrorTip are public, and
 * each switches the too-simple tip together with the buttons. Start forwards the course id, the
 * type and the drawn pattern to CheckInStartTeacherActivity, then closes this screen.
 */
package com.galsavio.mosoteach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import app.util.BaseUtils;
import app.util.LogUtil;
import com.galsavio.view.LocusPassWordView;

/**
 * 点名设置9格点阵.
 * 
 */
public class CheckInSetPatternActivity extends Activity implements View.OnClickListener {

    /** 班课课程ID */
    private String clazzCourseId;

    /** 点名的类型 */
    private String checkInType;

    /** 抖动的距离 */
    private int shakeDistance;

    /** 点阵 */
    private LocusPassWordView passwordView;

    /** 密码太简单的提醒。 */
    private TextView tooSimpleTip;

    /** 重置 */
    private TextView resetButton;

    /** 开始点名 */
    private TextView startButton;

    /** 标题(返回) */
    private TextView titleBack;

    /** 是否第一次设置 */
    private static boolean isFirstSet = true;

    @Override
    protected void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setContentView(R.layout.check_in_set_gesture_layout);
        clazzCourseId = this.getIntent().getStringExtra("com.galsavio.mosoteach.clazzCourseId");
        checkInType = this.getIntent().getStringExtra("com.galsavio.mosoteach.checkin_type");
        initViews();
        titleBack.setText(R.string.title_set_gesture_text);
        // The tip starts INVISIBLE rather than GONE, so it keeps its space and showing it does not
        // shift the layout.
        tooSimpleTip.setVisibility(View.INVISIBLE);
        // The pixel size of the dip_10 dimension, used as how far the tip moves sideways when it
        // shakes.
        shakeDistance = BaseUtils.getDimenPixelSize(this, R.dimen.dip_10);
        // isFirstSet is static, so its value is shared by every instance of this screen.
        passwordView.setActivity(this, isFirstSet);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleBack = (TextView) findViewById(R.id.title_back_id);
        tooSimpleTip = (TextView) findViewById(R.id.gesture_too_simple_tv);
        passwordView = (LocusPassWordView) findViewById(R.id.check_in_plwv);
        resetButton = (TextView) findViewById(R.id.reset_pwd_tv);
        startButton = (TextView) findViewById(R.id.start_check_in_tv);

        resetButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        // Both buttons start disabled, so neither reset nor start works until hideErrorTip enables
        // them.
        disableButtons();
    }

    /** 启用按钮 */
    private void enableButtons() {
        resetButton.setEnabled(true);
        startButton.setEnabled(true);
        resetButton.setTextColor(getResources().getColor(R.color.theme_color));
        startButton.setTextColor(getResources().getColor(R.color.theme_color));

    }

    /** 禁用按钮 */
    private void disableButtons() {
        resetButton.setEnabled(false);
        startButton.setEnabled(false);
        resetButton.setTextColor(getResources().getColor(R.color.app_hint_text_color));
        startButton.setTextColor(getResources().getColor(R.color.app_hint_text_color));

    }

    /**
     * 密码太简短的错误提示
     */
    public void showErrorTip() {
        tooSimpleTip.setVisibility(View.VISIBLE);
        // Moves the tip by shakeDistance along x. CycleInterpolator(2) turns this into two
        // back-and-forth swings between minus and plus shakeDistance over 300 ms, each lasting 150
        // ms.
        TranslateAnimation animation = new TranslateAnimation(0, shakeDistance, 0, 0);
        animation.setInterpolator(new CycleInterpolator(2));
        animation.setDuration(300);
        tooSimpleTip.startAnimation(animation);
        // An error also disables both buttons, so a too-simple pattern cannot be started or reset
        // from here.
        disableButtons();
    }

    /**
     * 隐藏错误提示
     */
    public void hideErrorTip() {
        tooSimpleTip.setVisibility(View.INVISIBLE);
        enableButtons();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_id:
                this.finish();
                break;
            case R.id.reset_pwd_tv:
                // The buttons are disabled at once, while the pattern itself clears after a delay.
                passwordView.clearWithDelay();
                disableButtons();
                break;
            case R.id.start_check_in_tv:
                // An empty pattern makes the tap do nothing, with no message shown.
                if (!TextUtils.isEmpty(passwordView.getPassword())) {
                    LogUtil.debug(this.getLocalClassName(), "\u6709\u5bc6\u7801");
                    Intent intent = new Intent(this, CheckInStartTeacherActivity.class);
                    intent.putExtra("com.galsavio.mosoteach.clazzCourseId", clazzCourseId);
                    intent.putExtra("com.galsavio.mosoteach.checkin_type", checkInType);
                    intent.putExtra("com.galsavio.mosoteach.checkin_points",
                            passwordView.getPassword());

                    startActivity(intent);
                    // finish follows startActivity, so going back from the started screen skips
                    // this one.
                    finish();
                }

                break;
            default:
                break;
        }
    }

}
